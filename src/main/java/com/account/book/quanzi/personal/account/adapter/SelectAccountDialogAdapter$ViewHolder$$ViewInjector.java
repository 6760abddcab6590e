/*
 * Binds the six view fields of SelectAccountDialogAdapter.ViewHolder to their ids through
 * ButterKnife's Finder, and sets them back to null in reset.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.view.View;

import com.account.book.quanzi.R;

public class SelectAccountDialogAdapter$ViewHolder$$ViewInjector<T extends SelectAccountDialogAdapter.ViewHolder>
    implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is absent from source,
    // so every id listed must exist in the inflated row.
    view = finder.findRequiredView(source, R.id.accountIcon, "field 'accountIcon'");
    target.accountIcon = finder.castView(view, R.id.accountIcon, "field 'accountIcon'");
    view = finder.findRequiredView(source, R.id.accountName, "field 'accountName'");
    target.accountName = finder.castView(view, R.id.accountName, "field 'accountName'");
    view = finder.findRequiredView(source, R.id.accountRemark, "field 'accountRemark'");
    target.accountRemark = finder.castView(view, R.id.accountRemark, "field 'accountRemark'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.residueQuota, "field 'residueQuota'");
    target.residueQuota = finder.castView(view, R.id.residueQuota, "field 'residueQuota'");
    // mSelectView is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.selected_view1, "field 'mSelectView'");
    target.mSelectView = view;
  }

  /**
   * Nulls every bound field so the holder no longer refers to the views of its old row.
   */
  @Override public void reset(T target) {
    target.accountIcon = null;
    target.accountName = null;
    target.accountRemark = null;
    target.balance = null;
    target.residueQuota = null;
    target.mSelectView = null;
  }
}
