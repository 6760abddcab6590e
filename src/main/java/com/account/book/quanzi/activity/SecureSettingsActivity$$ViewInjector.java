/*
 * Binds the gesture switch row and the change-password row into SecureSettingsActivity. It sends
 * clicks on the change-password row to onChangePwdClick and on the back button to onBackClick;
 * reset nulls only the two fields.
 */
package com.account.book.quanzi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.SkipLayoutView;
import com.account.book.quanzi.views.SlidButtonLayoutView;

public class SecureSettingsActivity$$ViewInjector<T extends SecureSettingsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gesture_layout, "field 'mGesture'");
    target.mGesture = (SlidButtonLayoutView) finder.castView(view, R.id.gesture_layout, "field 'mGesture'");
    // One lookup serves as both field and click target: the view is cast into changeGesturePwd and
    // then given the listener.
    view = finder.findRequiredView(source, R.id.change_gesture_pwd, "field 'changeGesturePwd' and method 'changePwd'");
    target.changeGesturePwd = (SkipLayoutView) finder.castView(view, R.id.change_gesture_pwd, "field 'changeGesturePwd'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // Debounced, so a quick double tap opens InitGestureActivity once.
        @Override public void doClick(View p0) {
          target.onChangePwdClick();
        }
      });
    // The back view is looked up only to attach its listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.mGesture = null;
    target.changeGesturePwd = null;
  }
}
