/*
 * Fills the six view fields of a lend/borrow summary row holder by looking each id up in the row
 * view. reset nulls them all again.
 */
package com.account.book.quanzi.personal.lendAndBorrow;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class LendBorrowMainAdapter$ViewHolder$$ViewInjector<T extends LendBorrowMainAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.associate_name_text, "field 'associateNameText'");
    target.associateNameText = finder.castView(view, R.id.associate_name_text, "field 'associateNameText'");
    view = finder.findRequiredView(source, R.id.cost_text, "field 'costText'");
    target.costText = finder.castView(view, R.id.cost_text, "field 'costText'");
    view = finder.findRequiredView(source, R.id.balance_text, "field 'balanceText'");
    target.balanceText = finder.castView(view, R.id.balance_text, "field 'balanceText'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    // content is a plain View field, so it is stored without castView. The adapter uses it only as
    // a click target.
    target.content = view;
    view = finder.findRequiredView(source, R.id.date_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.date_text, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.pey_date, "field 'payText'");
    // The pey_date id feeds the payText field, which the adapter uses as the row's pay button.
    target.payText = finder.castView(view, R.id.pey_date, "field 'payText'");
  }

  @Override public void reset(T target) {
    target.associateNameText = null;
    target.costText = null;
    target.balanceText = null;
    target.content = null;
    target.dateText = null;
    target.payText = null;
  }
}
