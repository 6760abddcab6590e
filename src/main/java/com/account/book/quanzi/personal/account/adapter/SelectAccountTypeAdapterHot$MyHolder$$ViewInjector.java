/*
 * Binds the three view fields of the hot-list holder to views found by id in the given source, and
 * clears them again. inject resolves each field with findRequiredView and then castView, so a
 * missing id fails at lookup with the quoted field name in its message. reset nulls the same three
 * fields.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SelectAccountTypeAdapterHot$MyHolder$$ViewInjector<T extends SelectAccountTypeAdapterHot.MyHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The image field is bound to the id normal_tv_balance, which matches the id in the holder's
    // annotation.
    view = finder.findRequiredView(source, R.id.normal_tv_balance, "field 'category_img'");
    target.category_img = finder.castView(view, R.id.normal_tv_balance, "field 'category_img'");
    view = finder.findRequiredView(source, R.id.name_up, "field 'category_child'");
    target.category_child = finder.castView(view, R.id.name_up, "field 'category_child'");
    view = finder.findRequiredView(source, R.id.name_down, "field 'category_parent'");
    target.category_parent = finder.castView(view, R.id.name_down, "field 'category_parent'");
  }

  @Override public void reset(T target) {
    target.category_img = null;
    target.category_child = null;
    target.category_parent = null;
  }
}
