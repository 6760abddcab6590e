/*
 * Binds the close-gesture screen's three views into the activity's fields by resource id, and
 * clears them again on reset. findRequiredView fails if a view is missing, and only the gesture
 * lock view is cast to its declared field type.
 */
package com.account.book.quanzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class CloseGestureActivity$$ViewInjector<T extends com.account.book.quanzi.activity.CloseGestureActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.gesture_lock_view, "field 'mGestureLockViewGroup'");
    target.mGestureLockViewGroup = finder.castView(view, R.id.gesture_lock_view, "field 'mGestureLockViewGroup'");
    view = finder.findRequiredView(source, R.id.text_tip_confirm_error, "field 'mError'");
    target.mError = view;
  }

  /**
   * Only the field references are nulled, so reset must follow inject on the same target.
   */
  @Override public void reset(T target) {
    target.mBack = null;
    target.mGestureLockViewGroup = null;
    target.mError = null;
  }
}
