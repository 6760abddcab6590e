/*
 * Binds FootHolder.sub_icon to the accountIcon view through ButterKnife's Finder and clears it in
 * reset.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.view.View;

import com.account.book.quanzi.R;

public class SelectAccountSubtypeAdapter$FootHolder$$ViewInjector<T extends SelectAccountSubtypeAdapter.FootHolder>
    implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the footer row has no accountIcon view.
    view = finder.findRequiredView(source, R.id.accountIcon, "field 'sub_icon'");
    target.sub_icon = finder.castView(view, R.id.accountIcon, "field 'sub_icon'");
  }

  @Override public void reset(T target) {
    target.sub_icon = null;
  }
}
