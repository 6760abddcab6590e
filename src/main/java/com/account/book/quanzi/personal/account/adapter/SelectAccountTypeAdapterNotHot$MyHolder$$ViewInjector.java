/*
 * Binds the two view fields of the second grid holder, the image and the name label, to views
 * found by id in the given source. inject looks up each required view and casts it into the field,
 * and reset nulls both fields.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SelectAccountTypeAdapterNotHot$MyHolder$$ViewInjector<T extends SelectAccountTypeAdapterNotHot.MyHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The image and name ids are the same ones the hot-list holder uses, since both adapters
    // inflate the same item layout.
    view = finder.findRequiredView(source, R.id.normal_tv_balance, "field 'categoryImg'");
    target.categoryImg = finder.castView(view, R.id.normal_tv_balance, "field 'categoryImg'");
    view = finder.findRequiredView(source, R.id.name_up, "field 'categoryName'");
    target.categoryName = finder.castView(view, R.id.name_up, "field 'categoryName'");
  }

  @Override public void reset(T target) {
    target.categoryImg = null;
    target.categoryName = null;
  }
}
