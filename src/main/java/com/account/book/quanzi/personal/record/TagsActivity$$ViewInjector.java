/*
 * Binds TagsActivity's layout views to its fields and attaches its click handlers, using
 * ButterKnife's Finder to look each view up in the source and fail with the given description when
 * it is missing. inject must run after the layout is set, because every lookup is required. reset
 * later nulls the same fields, so the activity keeps no view references.
 */
package com.account.book.quanzi.personal.record;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class TagsActivity$$ViewInjector<T extends com.account.book.quanzi.personal.record.TagsActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * The view injector will bind the views in the target class to the field level members specified via the various
   * @InjectView and @InjectViews annotations.
   *
   * @param finder an utility instance that provide the findViewById-like functionality
   * @param target an intance of the target class
   * @param source a source view that is used to resolve the view hierarchy
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Holds a view whose listener is attached to the looked-up View directly rather than through a
    // typed field.
    View view;
    // castView checks that the found view is an EditText; the description string is what the error
    // reports if the id is absent or has the wrong type.
    target.mRemarkEditText = finder.castView((android.widget.EditText) finder.findRequiredView(source, R.id.remark_text, "field 'mRemarkEditText'"), R.id.remark_text, "field 'mRemarkEditText'");
    target.mAddTagButton = finder.findRequiredView(source, R.id.rl_addtag, "field 'mAddTagButton' and method 'addTag'");
    // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on the next
    // main-thread pass, so a quick double tap runs the handler once.
    target.mAddTagButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View result) {
        target.onAddTagClicked();
      }
    });

    target.mButton_addLocation = finder.findRequiredView(source, R.id.rl_location, "field 'mButton_addLocation' and method 'addLocation'");
    target.mButton_addLocation.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View result) {
        target.onLocationClicked();
      }
    });
    // The raw view is kept in view so the listener goes on the same instance that castView stores
    // in mAddCapture.
    view = finder.findRequiredView(source, R.id.rl_capture, "field 'mAddCapture' and method 'addCapture'");

    target.mAddCapture = finder.castView(view, R.id.rl_capture, "field 'mAddCapture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View result) {
        target.onCaptureClicked();
      }
    });
    target.mUserTagsViewGroup = finder.castView((com.account.book.quanzi.personal.views.TagsViewGroup) finder.findRequiredView(source, R.id.scrollview_user, "field 'mUserTagsViewGroup'"), R.id.scrollview_user, "field 'mUserTagsViewGroup'");
    target.mSystemTagsViewGroup = finder.castView((com.account.book.quanzi.personal.views.TagsViewGroup) finder.findRequiredView(source, R.id.scrollview_system, "field 'mSystemTagsViewGroup'"), R.id.scrollview_system, "field 'mSystemTagsViewGroup'");
    target.mAddLocationView = finder.castView((android.widget.ImageView) finder.findRequiredView(source, R.id.add_location, "field 'mAddLocationView'"), R.id.add_location, "field 'mAddLocationView'");
    target.mScrollview = finder.castView((android.widget.ScrollView) finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'"), R.id.scrollview, "field 'mScrollview'");
    target.rootView = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.mLlPhoto = finder.castView((android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_photo, "field 'mLlPhoto'"), R.id.ll_photo, "field 'mLlPhoto'");
    target.mRlTop = finder.castView((android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'"), R.id.rl_top, "field 'mRlTop'");
    target.mRecyclerView = finder.castView((android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.mTvPhotoCount = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.tv_photo_count, "field 'mTvPhotoCount'"), R.id.tv_photo_count, "field 'mTvPhotoCount'");

    // button_layout and remark_commit get listeners only; the activity keeps no field for either
    // of them.
    view = finder.findRequiredView(source, R.id.button_layout, "method 'buttonLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View result) {
        target.onButtonLayoutClicked();
      }
    });

    view = finder.findRequiredView(source, R.id.remark_commit, "method 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View result) {
        target.onCommitClicked();
      }
    });
  }

  /**
   * Clears exactly the thirteen fields that inject assigns; the click listeners stay attached to
   * the views themselves.
   */
  @Override public void reset(T target) {
    target.mRemarkEditText = null;
    target.mAddTagButton = null;
    target.mButton_addLocation = null;
    target.mAddCapture = null;
    target.mUserTagsViewGroup = null;
    target.mSystemTagsViewGroup = null;
    target.mAddLocationView = null;
    target.mScrollview = null;
    target.rootView = null;
    target.mLlPhoto = null;
    target.mRlTop = null;
    target.mRecyclerView = null;
    target.mTvPhotoCount = null;
  }
}
