/*
 * Binds the add-member screen's seven views to fields of a WxAddMemberActivity and clears them
 * again. inject looks up each view by id in the given source and casts it to the field's type.
 * reset sets the same seven fields back to null so the views are no longer held.
 */
package com.account.book.quanzi.group.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class WxAddMemberActivity$$ViewInjector<T extends WxAddMemberActivity> implements ButterKnife.Injector<T>{

    /**
     * Each lookup uses findRequiredView, so a missing id fails at once with the quoted field
     * description instead of leaving a null field. castView fails the same way for a view of the
     * wrong type.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.wx_add_layout, "field 'mWxAddLayout'");
      target.mWxAddLayout = (RelativeLayout) finder.castView(view, R.id.wx_add_layout, "field 'mWxAddLayout'");

      view = finder.findRequiredView(source, R.id.invite_weixin_friends, "field 'mInviteWeixinFriends'");
      target.mInviteWeixinFriends = (TextView) finder.castView(view, R.id.invite_weixin_friends, "field 'mInviteWeixinFriends'");

      view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
      target.mBack = (ImageView) finder.castView(view, R.id.back, "field 'mBack'");

      view = finder.findRequiredView(source, R.id.quanzi_name, "field 'mQuanziName'");
      target.mQuanziName = (TextView) finder.castView(view, R.id.quanzi_name, "field 'mQuanziName'");

      view = finder.findRequiredView(source, R.id.qrcode_image, "field 'mQrcodeImage'");
      target.mQrcodeImage = (ImageView) finder.castView(view, R.id.qrcode_image, "field 'mQrcodeImage'");

      view = finder.findRequiredView(source, R.id.error, "field 'mError'");
      target.mError = (ViewStub) finder.castView(view, R.id.error, "field 'mError'");

      // The loading id fills the field named mProgressBar, so the description string follows the
      // field name, not the id.
      view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
      target.mProgressBar = (ProgressBar) finder.castView(view, R.id.loading, "field 'mProgressBar'");
    }

    @Override public void reset(T target) {

      target.mWxAddLayout = null;
      target.mInviteWeixinFriends = null;
      target.mBack = null;
      target.mQuanziName = null;
      target.mQrcodeImage = null;
      target.mError = null;
      target.mProgressBar = null;
    }

}
