/*
 * Binds the back button, the two tip texts and the gesture grid of the gesture-setup screen to
 * InitGestureActivity's fields. inject finds each id in source through the finder and casts the
 * typed ones to TextView or GestureLockViewGroup before storing them on the target. reset nulls
 * all four fields. ButterKnife.inject in the activity's onCreate calls inject before listeners are
 * set, so the fields are ready when the activity uses them.
 */
package com.account.book.quanzi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.GestureLockViewGroup;

/**
 * Automatic generate code by ButterKnife.
 */
public class InitGestureActivity$$ViewInjector<T extends com.account.book.quanzi.activity.InitGestureActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.text_tip_title, "field 'mTextViewTipTitle'");
    target.mTextViewTipTitle = finder.<TextView>castView(view, R.id.text_tip_title, "field 'mTextViewTipTitle'");
    view = finder.findRequiredView(source, R.id.text_tip_content, "field 'mTextViewTipContent'");
    target.mTextViewTipContent = finder.<TextView>castView(view, R.id.text_tip_content, "field 'mTextViewTipContent'");
    view = finder.findRequiredView(source, R.id.gesture_lock_view, "field 'mGestureLockViewGroup'");
    target.mGestureLockViewGroup = finder.<GestureLockViewGroup>castView(view, R.id.gesture_lock_view, "field 'mGestureLockViewGroup'");
  }

  @Override public void reset(T target) {
    target.mBack = null;
    target.mTextViewTipTitle = null;
    target.mTextViewTipContent = null;
    target.mGestureLockViewGroup = null;
  }
}
