/*
 * Binds the four views of one avatar grid cell to a holder: the picture, the name, the selection
 * mark and the VIP badge. inject finds each id in source through the finder and casts it to the
 * field's type. reset nulls all four fields.
 */
package com.account.book.quanzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class UpdateHeadActivity$MyAdapter$ViewHolder$$ViewInjector<T extends com.account.book.quanzi.activity.UpdateHeadActivity.MyAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The cell layout reuses the id head_img, which is also the activity's header image. The
    // finder searches only within source, so the two ids do not clash.
    view = finder.findRequiredView(source, R.id.head_img, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.head_img, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.avatar_name, "field 'mAvatarName'");
    target.mAvatarName = finder.castView(view, R.id.avatar_name, "field 'mAvatarName'");
    view = finder.findRequiredView(source, R.id.select_bg, "field 'mSelect'");
    target.mSelect = finder.castView(view, R.id.select_bg, "field 'mSelect'");
    view = finder.findRequiredView(source, R.id.img_vip_foot, "field 'vip_foot'");
    target.vip_foot = finder.castView(view, R.id.img_vip_foot, "field 'vip_foot'");
  }

  @Override public void reset(T target) {
    target.mHead = null;
    target.mAvatarName = null;
    target.mSelect = null;
    target.vip_foot = null;
  }
}
