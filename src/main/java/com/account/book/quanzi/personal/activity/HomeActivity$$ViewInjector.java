/*
 * Binds the views of HomeActivity's layout to its fields and connects its tab areas to its click
 * methods. inject looks up each required view by id in source through finder, casts it and stores
 * it on target. Clickable views get a DebouncingOnClickListener that forwards the click to a
 * target method. reset only nulls the eight view fields and leaves the listeners attached to the
 * views.
 */
package com.account.book.quanzi.personal.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class HomeActivity$$ViewInjector<T extends HomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
      target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");

      target.mIvTab1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_tab_1, "field 'mIvTab1'"), R.id.iv_tab_1, "field 'mIvTab1'");

      target.mTvTab1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tab_1, "field 'mTvTab1'"), R.id.tv_tab_1, "field 'mTvTab1'");

      target.mLlTab2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_tab_2, "field 'mLlTab2'"), R.id.ll_tab_2, "field 'mLlTab2'");
    // This view is kept in a local because it is both stored as mIvTab2 and given a listener. The
    // quoted names in the description strings are only the text used when a required view is
    // missing. The click itself calls onRecordIconClicked.
    view = (View) finder.findRequiredView(source, R.id.iv_tab_2, "field 'mIvTab2' and method 'clickTab2'");

      target.mIvTab2 = (ImageView) finder.castView(view, R.id.iv_tab_2, "field 'mIvTab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRecordIconClicked();
      }
    });
    target.mIvTab3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_tab_3, "field 'mIvTab3'"), R.id.iv_tab_3, "field 'mIvTab3'");

      target.mTvTab3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tab_3, "field 'mTvTab3'"), R.id.tv_tab_3, "field 'mTvTab3'");

      target.mIvBadgeRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_right, "field 'mIvBadgeRight'"), R.id.iv_right, "field 'mIvBadgeRight'");
    // The three tab containers are click targets only and get no field, so they are not touched by
    // reset.
    view = (View) finder.findRequiredView(source, R.id.rl_tab_1, "method 'clickBtn1'");

    // Each tab container only calls a select method on target. Those methods move the pager, and
    // the tab restyling happens later in the activity's page callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAccountPage();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_tab_2, "method 'clickBtn2'");

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectRecordPage();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_tab_3, "method 'clickBtn3'");

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectDiscoveryPage();
      }
    });
  }

  /**
   * Nulls the injected fields so that code running after reset sees null rather than the old
   * views.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mIvTab1 = null;
    target.mTvTab1 = null;
    target.mLlTab2 = null;
    target.mIvTab2 = null;
    target.mIvTab3 = null;
    target.mTvTab3 = null;
    target.mIvBadgeRight = null;
  }
}
