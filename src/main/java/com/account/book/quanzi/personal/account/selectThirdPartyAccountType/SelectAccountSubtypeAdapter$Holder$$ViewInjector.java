/*
 * Binds the six view fields of the subtype row holder to views found by id in the given source.
 * These are the index label, the icon, the subtype name, the third-party marker, the sync text and
 * the tvAd text. inject looks up each required view and casts it into its field; a missing id
 * fails with the quoted field name.
 */
package com.account.book.quanzi.personal.account.selectThirdPartyAccountType;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SelectAccountSubtypeAdapter$Holder$$ViewInjector<T extends SelectAccountSubtypeAdapter.Holder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_label, "field 'indexLabelText'");
    target.indexLabelText = finder.castView(view, R.id.index_label, "field 'indexLabelText'");
    view = finder.findRequiredView(source, R.id.account_sub_icon, "field 'accountSubIcon'");
    target.accountSubIcon = finder.castView(view, R.id.account_sub_icon, "field 'accountSubIcon'");
    view = finder.findRequiredView(source, R.id.subtype, "field 'subtype'");
    target.subtype = finder.castView(view, R.id.subtype, "field 'subtype'");
    view = finder.findRequiredView(source, R.id.third_party, "field 'thirdParty'");
    target.thirdParty = finder.castView(view, R.id.third_party, "field 'thirdParty'");
    view = finder.findRequiredView(source, R.id.sync_text, "field 'syncText'");
    target.syncText = finder.castView(view, R.id.sync_text, "field 'syncText'");
    view = finder.findRequiredView(source, R.id.tv_ad, "field 'tvAd'");
    target.tvAd = finder.castView(view, R.id.tv_ad, "field 'tvAd'");
  }

  /**
   * Nulls all six fields, so the holder stops holding references to the row's views.
   */
  @Override public void reset(T target) {
    target.indexLabelText = null;
    target.accountSubIcon = null;
    target.subtype = null;
    target.thirdParty = null;
    target.syncText = null;
    target.tvAd = null;
  }
}
