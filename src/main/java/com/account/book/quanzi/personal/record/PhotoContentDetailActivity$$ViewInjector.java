/*
 * Binds PhotoContentDetailActivity's views for ButterKnife. inject looks up the pager and the
 * index text by id and assigns them to the target's fields. It then attaches debouncing click
 * listeners to the back and delete views, which call clickBack and clickDelete. reset clears the
 * two fields but leaves the listeners attached.
 */
package com.account.book.quanzi.personal.record;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class PhotoContentDetailActivity$$ViewInjector<T extends com.account.book.quanzi.personal.record.PhotoContentDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup uses findRequiredView, so the layout must contain all four ids. The description
    // string names the field or method in the error.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'mTvIndex'");
    target.mTvIndex = finder.castView(view, R.id.tv_index, "field 'mTvIndex'");
    view = finder.findRequiredView(source, R.id.back, "method 'clickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_delete, "method 'clickDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickDelete();
        }
      });
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mTvIndex = null;
  }
}
