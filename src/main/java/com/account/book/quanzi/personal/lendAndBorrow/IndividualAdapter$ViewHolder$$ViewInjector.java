/*
 * Fills the six view fields of an individual-list row holder by looking each id up in the row view
 * and casting it to the field's type. The six are an icon, a name, a remark, an amount, a photo
 * marker and a location marker. reset nulls all six.
 */
package com.account.book.quanzi.personal.lendAndBorrow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class IndividualAdapter$ViewHolder$$ViewInjector<T extends IndividualAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a row layout that lacks any of these ids fails here. The
   * alternative would be a null field that bind only trips over later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expense_icon, "field 'expenseIcon'");
    target.expenseIcon = finder.castView(view, R.id.expense_icon, "field 'expenseIcon'");
    view = finder.findRequiredView(source, R.id.expense_name, "field 'expenseName'");
    target.expenseName = finder.castView(view, R.id.expense_name, "field 'expenseName'");
    view = finder.findRequiredView(source, R.id.expense_remark, "field 'expenseRemark'");
    target.expenseRemark = finder.castView(view, R.id.expense_remark, "field 'expenseRemark'");
    view = finder.findRequiredView(source, R.id.cost_text, "field 'costText'");
    target.costText = finder.castView(view, R.id.cost_text, "field 'costText'");
    view = finder.findRequiredView(source, R.id.expense_img, "field 'expenseImg'");
    target.expenseImg = finder.castView(view, R.id.expense_img, "field 'expenseImg'");
    view = finder.findRequiredView(source, R.id.expense_location, "field 'expenseLocation'");
    target.expenseLocation = finder.castView(view, R.id.expense_location, "field 'expenseLocation'");
  }

  @Override public void reset(T target) {
    target.expenseIcon = null;
    target.expenseName = null;
    target.expenseRemark = null;
    target.costText = null;
    target.expenseImg = null;
    target.expenseLocation = null;
  }
}
