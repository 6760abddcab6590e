/*
 * Binds the four NormalHolder views to their ids when ButterKnife.inject runs in the NormalHolder
 * constructor, and nulls them in reset.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.view.View;

import com.account.book.quanzi.R;

public class SelectAccountSubtypeAdapter$NormalHolder$$ViewInjector<T extends SelectAccountSubtypeAdapter.NormalHolder>
    implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so item_select_subtype must contain all four ids or inject throws.
    view = finder.findRequiredView(source, R.id.account_sub_icon, "field 'accountSubIcon'");
    target.accountSubIcon = finder.castView(view, R.id.account_sub_icon, "field 'accountSubIcon'");
    view = finder.findRequiredView(source, R.id.subtype, "field 'subtype'");
    target.subtype = finder.castView(view, R.id.subtype, "field 'subtype'");
    view = finder.findRequiredView(source, R.id.third_party, "field 'thirdParty'");
    target.thirdParty = finder.castView(view, R.id.third_party, "field 'thirdParty'");
    view = finder.findRequiredView(source, R.id.sync_text, "field 'syncText'");
    target.syncText = finder.castView(view, R.id.sync_text, "field 'syncText'");
  }

  /**
   * Clearing drops the holder's references to its views.
   */
  @Override public void reset(T target) {
    target.accountSubIcon = null;
    target.subtype = null;
    target.thirdParty = null;
    target.syncText = null;
  }
}
