/*
 * Binds the views of IndividualActivity's layout to its seven annotated fields and clears them
 * again. inject looks up each id in the given source, requiring it to exist, casts the view to the
 * field's type and assigns it. reset nulls the same fields so the activity stops holding the
 * views.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class IndividualActivity$$ViewInjector<T extends IndividualActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so an id missing from the layout makes binding fail, and the quoted
   * field name is used in that failure's message and in the cast check.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayoutView'");
    target.mTitleLayoutView = finder.castView(view, R.id.title_layout, "field 'mTitleLayoutView'");
    view = finder.findRequiredView(source, R.id.associate_name_text, "field 'mAssociateNameText'");
    target.mAssociateNameText = finder.castView(view, R.id.associate_name_text, "field 'mAssociateNameText'");
    view = finder.findRequiredView(source, R.id.balance_text, "field 'mBalanceText'");
    target.mBalanceText = finder.castView(view, R.id.balance_text, "field 'mBalanceText'");
    view = finder.findRequiredView(source, R.id.balance_label, "field 'mBalanceLabel'");
    target.mBalanceLabel = finder.castView(view, R.id.balance_label, "field 'mBalanceLabel'");
    view = finder.findRequiredView(source, R.id.cost_text, "field 'mCostText'");
    target.mCostText = finder.castView(view, R.id.cost_text, "field 'mCostText'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'mDateText'");
    target.mDateText = finder.castView(view, R.id.date_text, "field 'mDateText'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  /**
   * Clears exactly the fields that inject sets.
   */
  @Override public void reset(T target) {
    target.mTitleLayoutView = null;
    target.mAssociateNameText = null;
    target.mBalanceText = null;
    target.mBalanceLabel = null;
    target.mCostText = null;
    target.mDateText = null;
    target.mRecyclerView = null;
  }
}
