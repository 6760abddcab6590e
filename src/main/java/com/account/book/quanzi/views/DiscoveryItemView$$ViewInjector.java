/*
 * Binds the five views of a DiscoveryItemView by id and clears them again. inject looks up each
 * required id in the source, casts it, and stores it in the target's package-private field. The
 * string passed with each lookup names that field for error messages. reset sets the same five
 * fields back to null.
 */
package com.account.book.quanzi.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class DiscoveryItemView$$ViewInjector<T extends DiscoveryItemView> implements ButterKnife.Injector<T> {
  /**
   * Each view must be present, because every lookup uses findRequiredView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRigth'");
    target.mTvRigth = finder.castView(view, R.id.tv_right, "field 'mTvRigth'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.iv_badge, "field 'mIvBadge'");
    target.mIvBadge = finder.castView(view, R.id.iv_badge, "field 'mIvBadge'");
  }

  @Override public void reset(T target) {
    target.mIvIcon = null;
    target.mTvLeft = null;
    target.mTvRigth = null;
    target.mImageView = null;
    target.mIvBadge = null;
  }
}
