/*
 * Binds PhotoPickerActivity's views for ButterKnife. inject assigns the grid and the finish text
 * to the target's fields and attaches debouncing click listeners: tv_finish calls clickTvFinish
 * and the back view calls clickBack. reset nulls only the two fields.
 */
package com.account.book.quanzi.personal.record;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class PhotoPickerActivity$$ViewInjector<T extends com.account.book.quanzi.personal.record.PhotoPickerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    // The finish view is both a bound field and a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish' and method 'clickTvFinish'");
    target.mTvFinish = finder.castView(view, R.id.tv_finish, "field 'mTvFinish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickTvFinish();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'clickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickBack();
        }
      });
  }

  @Override public void reset(T target) {
    target.mGridView = null;
    target.mTvFinish = null;
  }
}
