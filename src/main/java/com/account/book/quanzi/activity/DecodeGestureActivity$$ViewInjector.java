/*
 * Binds the unlock screen's account-login view, gesture lock view and error text into
 * DecodeGestureActivity by id. The last two are cast to their field types, and all three must
 * exist.
 */
package com.account.book.quanzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class DecodeGestureActivity$$ViewInjector<T extends com.account.book.quanzi.activity.DecodeGestureActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_login, "field 'mAccountLogin'");
    target.mAccountLogin = view;
    view = finder.findRequiredView(source, R.id.gesture_lock_view, "field 'mGestureLockViewGroup'");
    target.mGestureLockViewGroup = finder.castView(view, R.id.gesture_lock_view, "field 'mGestureLockViewGroup'");
    view = finder.findRequiredView(source, R.id.decode_error, "field 'mDecodeError'");
    target.mDecodeError = finder.castView(view, R.id.decode_error, "field 'mDecodeError'");
  }

  /**
   * Nulls the three bound fields; no listeners were set by inject, so nothing else needs undoing.
   */
  @Override public void reset(T target) {
    target.mAccountLogin = null;
    target.mGestureLockViewGroup = null;
    target.mDecodeError = null;
  }
}
