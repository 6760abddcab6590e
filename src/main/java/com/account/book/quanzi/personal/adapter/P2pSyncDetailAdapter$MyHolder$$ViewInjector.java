/*
 * Binds the nine view fields of P2pSyncDetailAdapter.MyHolder to views found by id in a source,
 * and clears them again. For each field, inject does a required lookup that carries a field
 * description for the missing-view case, then casts the view to the field's type. reset sets every
 * bound field back to null, so the holder no longer refers to its views.
 */
package com.account.book.quanzi.personal.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class P2pSyncDetailAdapter$MyHolder$$ViewInjector<T extends P2pSyncDetailAdapter.MyHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.category, "field 'category'");
    target.category = finder.castView(view, R.id.category, "field 'category'");
    view = finder.findRequiredView(source, R.id.invest_money, "field 'invest_money'");
    target.invest_money = finder.castView(view, R.id.invest_money, "field 'invest_money'");
    view = finder.findRequiredView(source, R.id.invest_money_, "field 'invest_money_'");
    target.invest_money_ = finder.castView(view, R.id.invest_money_, "field 'invest_money_'");
    view = finder.findRequiredView(source, R.id.earn_percent, "field 'earn_percent'");
    target.earn_percent = finder.castView(view, R.id.earn_percent, "field 'earn_percent'");
    // earn_percent_view is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.earn_percent_view, "field 'earn_percent_view'");
    target.earn_percent_view = view;
    view = finder.findRequiredView(source, R.id.earn_percent_, "field 'earn_percent_'");
    target.earn_percent_ = finder.castView(view, R.id.earn_percent_, "field 'earn_percent_'");
    view = finder.findRequiredView(source, R.id.earn, "field 'earn'");
    target.earn = finder.castView(view, R.id.earn, "field 'earn'");
    view = finder.findRequiredView(source, R.id.earn_, "field 'earn_'");
    target.earn_ = finder.castView(view, R.id.earn_, "field 'earn_'");
  }

  /**
   * Nulls exactly the fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.icon = null;
    target.category = null;
    target.invest_money = null;
    target.invest_money_ = null;
    target.earn_percent = null;
    target.earn_percent_view = null;
    target.earn_percent_ = null;
    target.earn = null;
    target.earn_ = null;
  }
}
