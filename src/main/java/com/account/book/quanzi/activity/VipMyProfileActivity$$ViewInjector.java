/*
 * Looks up each view of VipMyProfileActivity by id in the given source, stores it in the matching
 * field and hooks the back and exchange views to the activity's click methods. reset nulls the
 * same nine fields, so the activity stops holding its views.
 */
package com.account.book.quanzi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class VipMyProfileActivity$$ViewInjector<T extends VipMyProfileActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so every
    // id used here must exist in activity_vip_my_profile.
    view = (View) finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = view;
    // The debouncing listener ignores repeated clicks until the main thread has handled the first
    // one, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onBackClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.vip_head_img, "field 'headView'");
    // castView casts the found view to the field's declared type. A layout whose view type does
    // not match fails here rather than at first use.
    target.headView = finder.castView(view, R.id.vip_head_img, "field 'headView'");
    view = (View) finder.findRequiredView(source, R.id.vip_head_img_bg, "field 'headViewbg'");
    target.headViewbg = view;
    view = (View) finder.findRequiredView(source, R.id.vip_show, "field 'show'");
    target.show = finder.castView(view, R.id.vip_show, "field 'show'");
    view = (View) finder.findRequiredView(source, R.id.un_open_info, "field 'unOpen'");
    target.unOpen = finder.castView(view, R.id.un_open_info, "field 'unOpen'");
    view = (View) finder.findRequiredView(source, R.id.profile_vip_success_date, "field 'vipDate'");
    target.vipDate = finder.castView(view, R.id.profile_vip_success_date, "field 'vipDate'");
    view = (View) finder.findRequiredView(source, R.id.exchange_vip, "field 'btnExchange' and method 'showDialog'");
    target.btnExchange = finder.castView(view, R.id.exchange_vip, "field 'btnExchange'");
    // The listener is set on the same view that was just stored in btnExchange.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onExchangeClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_vip_date, "field 'linearLayoutVipDate'");
    target.linearLayoutVipDate = finder.castView(view, R.id.ll_vip_date, "field 'linearLayoutVipDate'");
    view = (View) finder.findRequiredView(source, R.id.score_have, "field 'score_have'");
    target.score_have = finder.castView(view, R.id.score_have, "field 'score_have'");
  }

  @Override 
  public void reset(T target) {
    target.mBack = null;
    target.headView = null;
    target.headViewbg = null;
    target.show = null;
    target.unOpen = null;
    target.vipDate = null;
    target.btnExchange = null;
    target.linearLayoutVipDate = null;
    target.score_have = null;
  }
}
