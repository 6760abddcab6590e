/*
 * Binds the sync screen's views to an InitPersonalDataActivity and later unbinds them. inject
 * looks up each view by its resource id and assigns it to the matching public field of the target;
 * the descriptive strings are only used in the error when a required view is missing. reset clears
 * the same five fields.
 */
package com.account.book.quanzi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class InitPersonalDataActivity$$ViewInjector<T extends InitPersonalDataActivity>    implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mPerText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.per_text, "field 'mPerText'"), R.id.per_text, "field 'mPerText'");
    target.mLoading = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.data_loading, "field 'mLoading'"), R.id.data_loading, "field 'mLoading'");
    // The try_again view is looked up once, stored in a field, and given a debouncing click
    // listener that forwards to tryAgain, so rapid repeated taps are collapsed.
    View view = (View) finder.findRequiredView(source, R.id.try_again, "field 'mTryAgain' and method 'tryAgain'");
    target.mTryAgain = (TextView) finder.castView(view, R.id.try_again, "field 'mTryAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.tryAgain();
      }
    });
    target.mFiled = (View) finder.findRequiredView(source, R.id.filed, "field 'mFiled'");
    target.mSyncLayout = (View) finder.findRequiredView(source, R.id.sync_layout, "field 'mSyncLayout'");
  }

  /**
   * Nulls every field that inject set, so the activity stops holding references to its views.
   */
  public void reset(T target) {
    target.mPerText = null;
    target.mLoading = null;
    target.mTryAgain = null;
    target.mFiled = null;
    target.mSyncLayout = null;
  }
}
