/*
 * Binds the views of an AddActivity to its fields and wires its click handlers, then clears those
 * fields again on reset. inject looks up each view by resource id through the Finder, casts it
 * into the matching target field, and attaches a DebouncingOnClickListener to five views that
 * calls the corresponding target method. reset nulls the ten view fields. inject must run before
 * the activity reads any of these fields.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class AddActivity$$ViewInjector<T extends AddActivity> implements ButterKnife.Injector<T>{

  /**
   * target is final so the anonymous listeners can capture it; each description string names the
   * field and method it feeds, so that a failure to find a required view reports which binding
   * needed it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused: one lookup feeds both the field cast and the click listener, so
    // the listener is attached to exactly the view stored in the field.
    view = (View) finder.findRequiredView(source, R.id.accountLayout, "field 'mAccountLayout' and method 'accountLayout'");
    target.mAccountLayout = finder.castView(view, R.id.accountLayout, "field 'mAccountLayout'");
    // A DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched, which keeps double taps from running onAccountLayoutClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAccountLayoutClick();
      }
    });
    target.mTitleLayoutView = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleLayoutView'"), R.id.title, "field 'mTitleLayoutView'");
    target.mPersonView = finder.castView((View) finder.findRequiredView(source, R.id.person, "field 'mPersonView'"), R.id.person, "field 'mPersonView'");
    target.mCashView = finder.castView((View) finder.findRequiredView(source, R.id.cash, "field 'mCashView'"), R.id.cash, "field 'mCashView'");
    view = (View) finder.findRequiredView(source, R.id.add_remark, "field 'mAddRemarkView' and method 'addRemark'");
    target.mAddRemarkView = finder.castView(view, R.id.add_remark, "field 'mAddRemarkView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddRemarkClick();
      }
    });
    target.imgLabel = finder.castView((View) finder.findRequiredView(source, R.id.iv_img_label, "field 'imgLabel'"), R.id.iv_img_label, "field 'imgLabel'");
    target.imgLocation = finder.castView((View) finder.findRequiredView(source, R.id.iv_img_location, "field 'imgLocation'"), R.id.iv_img_location, "field 'imgLocation'");
    view = (View) finder.findRequiredView(source, R.id.end_time, "field 'expirationTimeView' and method 'end_time'");
    target.expirationTimeView = finder.castView(view, R.id.end_time, "field 'expirationTimeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEndTimeClick();
      }
    });
    target.mEditText = finder.castView((View) finder.findRequiredView(source, R.id.hint, "field 'mEditText'"), R.id.hint, "field 'mEditText'");
    target.keyboardView = finder.castView((View) finder.findRequiredView(source, R.id.keyboardView, "field 'keyboardView'"), R.id.keyboardView, "field 'keyboardView'");
    // otherLayout and commit only have click handlers and no field, so their views are looked up
    // for the listener and not stored.
    view = (View) finder.findRequiredView(source, com.account.book.quanzi.R.id.otherLayout, "method 'otherLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOtherLayoutClick();
      }
    });
    view = (View) finder.findRequiredView(source, com.account.book.quanzi.R.id.commit, "method 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommitClick();
      }
    });
  }

  /**
   * Only the fields are cleared; listeners set in inject stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mAccountLayout = null;
    target.mTitleLayoutView = null;
    target.mPersonView = null;
    target.mCashView = null;
    target.mAddRemarkView = null;
    target.imgLabel = null;
    target.imgLocation = null;
    target.expirationTimeView = null;
    target.mEditText = null;
    target.keyboardView = null;
  }
}
