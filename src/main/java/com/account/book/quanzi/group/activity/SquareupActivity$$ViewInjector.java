/*
 * Binds SquareupActivity's back button and three option layouts by id when ButterKnife.inject
 * runs, and clears them again in reset. findRequiredView fails when a view is missing, and
 * castView converts each view to its field's type.
 */
package com.account.book.quanzi.group.activity;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SquareupActivity$$ViewInjector<T extends com.account.book.quanzi.group.activity.SquareupActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
    target.mBackBtn = finder.castView(finder.findRequiredView(source, R.id.back, "field 'mBackBtn'"), R.id.back, "field 'mBackBtn'");
    target.mPersonalLayout = finder.castView(finder.findRequiredView(source, R.id.squareup_personal_layout, "field 'mPersonalLayout'"), R.id.squareup_personal_layout, "field 'mPersonalLayout'");
    target.mGroupLayout = finder.castView(finder.findRequiredView(source, R.id.squareup_group_layout, "field 'mGroupLayout'"), R.id.squareup_group_layout, "field 'mGroupLayout'");
    target.mOnlineLayout = finder.castView(finder.findRequiredView(source, R.id.squareup_online_layout, "field 'mOnlineLayout'"), R.id.squareup_online_layout, "field 'mOnlineLayout'");
  }

  /**
   * Drops the view references so the target no longer holds views from a torn-down layout.
   */
  public void reset(final T target) {
    target.mBackBtn = null;
    target.mPersonalLayout = null;
    target.mGroupLayout = null;
    target.mOnlineLayout = null;
  }
}
