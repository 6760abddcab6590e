/*
 * Binds the five views of AddMemberMainActivity by resource id. inject finds each required view in
 * the source and casts it into the matching target field, and reset sets those same fields back to
 * null. inject has to run before the activity reads or attaches listeners to these fields.
 */
package com.account.book.quanzi.group.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class AddMemberMainActivity$$ViewInjector<T extends AddMemberMainActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView takes a description such as field 'mBack' for its message when a view is not
   * in the layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wx_add_layout, "field 'mWxAddLayout'");
    target.mWxAddLayout = finder.castView(view, R.id.wx_add_layout, "field 'mWxAddLayout'");
    view = finder.findRequiredView(source, R.id.add_member_by_user_layout, "field 'mAddMemberByUserLayout'");
    target.mAddMemberByUserLayout = finder.castView(view, R.id.add_member_by_user_layout, "field 'mAddMemberByUserLayout'");
    view = finder.findRequiredView(source, R.id.add_member_by_address_layout, "field 'mAddMemberByAddressLayout'");
    target.mAddMemberByAddressLayout = finder.castView(view, R.id.add_member_by_address_layout, "field 'mAddMemberByAddressLayout'");
    view = finder.findRequiredView(source, R.id.other_group_add_layout, "field 'mOtherGroupAddLayout'");
    target.mOtherGroupAddLayout = finder.castView(view, R.id.other_group_add_layout, "field 'mOtherGroupAddLayout'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
  }

  /**
   * Clears exactly the five fields that inject filled.
   */
  @Override public void reset(T target) {
    target.mWxAddLayout = null;
    target.mAddMemberByUserLayout = null;
    target.mAddMemberByAddressLayout = null;
    target.mOtherGroupAddLayout = null;
    target.mBack = null;
  }
}
