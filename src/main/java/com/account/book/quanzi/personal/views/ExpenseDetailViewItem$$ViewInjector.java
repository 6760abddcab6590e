/*
 * Binds the icon, title and content child views of an ExpenseDetailViewItem to its fields by
 * resource id, and sets those fields back to null on reset.
 */
package com.account.book.quanzi.personal.views;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class ExpenseDetailViewItem$$ViewInjector<T extends com.account.book.quanzi.personal.views.ExpenseDetailViewItem> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent instead of returning null, and castView
    // converts the view to the field's type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIconView'");
    target.mIconView = finder.castView(view, R.id.icon, "field 'mIconView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleVew'");
    target.mTitleVew = finder.castView(view, R.id.title, "field 'mTitleVew'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content, "field 'mContentView'");
  }

  @Override public void reset(T target) {
    target.mIconView = null;
    target.mTitleVew = null;
    target.mContentView = null;
  }
}
