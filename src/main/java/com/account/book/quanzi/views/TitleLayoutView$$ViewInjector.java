/*
 * Connects TitleLayoutView to its inflated layout: inject finds the titleName view for mTitleName
 * and makes the back view call onBackClicked with debounced clicks, while reset clears the field.
 */
package com.account.book.quanzi.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class TitleLayoutView$$ViewInjector<T extends TitleLayoutView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the inflated layout must contain both
    // titleName and back.
    view = finder.findRequiredView(source, R.id.titleName, "field 'mTitleName'");
    target.mTitleName = finder.castView(view, R.id.titleName, "field 'mTitleName'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onBackClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitleName = null;
  }
}
