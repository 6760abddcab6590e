/*
 * Fills the view fields of UpdateHeadActivity from its layout. inject looks up each id through the
 * finder with findRequiredView, which treats every one of the nine ids as required. It casts the
 * view where the field has a narrower type, then assigns it. reset sets the same nine fields back
 * to null.
 */
package com.account.book.quanzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class UpdateHeadActivity$$ViewInjector<T extends com.account.book.quanzi.activity.UpdateHeadActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup reuses the one local view. The description string names the target field, so a
   * lookup or cast error can say which binding failed.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelBtn'");
    target.mCancelBtn = finder.castView(view, R.id.cancel, "field 'mCancelBtn'");
    view = finder.findRequiredView(source, R.id.ok, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.ok, "field 'mOkBtn'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.head_img, "field 'mHeadImg'");
    target.mHeadImg = finder.castView(view, R.id.head_img, "field 'mHeadImg'");
    view = finder.findRequiredView(source, R.id.user_defined, "field 'mUserDefined'");
    target.mUserDefined = finder.castView(view, R.id.user_defined, "field 'mUserDefined'");
    view = finder.findRequiredView(source, R.id.user_defined_layout, "field 'mUserDefinedLayout'");
    // There is no castView step here or in the three bindings below, because these four fields are
    // declared as plain View.
    target.mUserDefinedLayout = view;
    view = finder.findRequiredView(source, R.id.take_photo, "field 'mTakePhoto'");
    target.mTakePhoto = view;
    view = finder.findRequiredView(source, R.id.pick_photo, "field 'mPickPhoto'");
    target.mPickPhoto = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = view;
  }

  /**
   * Nulls every field bound in inject so the activity stops holding references to its views.
   */
  @Override public void reset(T target) {
    target.mCancelBtn = null;
    target.mOkBtn = null;
    target.mGridView = null;
    target.mHeadImg = null;
    target.mUserDefined = null;
    target.mUserDefinedLayout = null;
    target.mTakePhoto = null;
    target.mPickPhoto = null;
    target.mLoading = null;
  }
}
