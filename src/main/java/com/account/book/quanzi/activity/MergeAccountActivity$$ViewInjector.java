/*
 * Binds the views behind MergeAccountActivity's annotated fields and releases them again.
 * ButterKnife.inject locates this class by its $$ViewInjector name and calls inject with the
 * activity as both target and view source, while reset clears the same eighteen fields. Each
 * binding looks the id up through the Finder, which fails with the quoted field description when
 * the view is absent, then casts the view to the field's declared type.
 */
package com.account.book.quanzi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

/**
 * Generic over the activity type so subclasses of MergeAccountActivity can be bound as well.
 */
public class MergeAccountActivity$$ViewInjector<T extends com.account.book.quanzi.activity.MergeAccountActivity> implements ButterKnife.Injector<T> {
  /**
   * Every id is required; a layout missing any of them stops injection at that field instead of
   * leaving it null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The W-side bindings cover the account card, selection icon, avatar, names and the three
    // status texts.
    target.wAccountLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.w_account_layout, "field 'wAccountLayout'"), R.id.w_account_layout, "field 'wAccountLayout'");
    target.wSelectIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.w_select_icon, "field 'wSelectIcon'"), R.id.w_select_icon, "field 'wSelectIcon'");
    target.wAccountHead = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.w_acount_head_img, "field 'wAccountHead'"), R.id.w_acount_head_img, "field 'wAccountHead'");
    target.wAccountName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.w_account_name, "field 'wAccountName'"), R.id.w_account_name, "field 'wAccountName'");
    target.wName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.w_name, "field 'wName'"), R.id.w_name, "field 'wName'");
    target.wZhangdan = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.w_zhangdan, "field 'wZhangdan'"), R.id.w_zhangdan, "field 'wZhangdan'");
    target.wZhanghao = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.w_zhanghao, "field 'wZhanghao'"), R.id.w_zhanghao, "field 'wZhanghao'");
    target.wZhanghu = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.w_zhanghu, "field 'wZhanghu'"), R.id.w_zhanghu, "field 'wZhanghu'");
    // The P side mirrors the W side with p_ ids, letting the activity restyle the two cards
    // symmetrically.
    target.pAccountLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.p_account_layout, "field 'pAccountLayout'"), R.id.p_account_layout, "field 'pAccountLayout'");
    target.pSelectIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.p_select_icon, "field 'pSelectIcon'"), R.id.p_select_icon, "field 'pSelectIcon'");
    target.pAccountHead = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.p_acount_head_img, "field 'pAccountHead'"), R.id.p_acount_head_img, "field 'pAccountHead'");
    target.pAccountName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.p_account_name, "field 'pAccountName'"), R.id.p_account_name, "field 'pAccountName'");
    target.pName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.p_name, "field 'pName'"), R.id.p_name, "field 'pName'");
    target.pZhangdan = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.p_zhangdan, "field 'pZhangdan'"), R.id.p_zhangdan, "field 'pZhangdan'");
    target.pZhanghao = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.p_zhanghao, "field 'pZhanghao'"), R.id.p_zhanghao, "field 'pZhanghao'");
    target.pZhanghu = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.p_zhanghu, "field 'pZhanghu'"), R.id.p_zhanghu, "field 'pZhanghu'");
    // The merge button and back arrow are bound last; the activity attaches its click listener to
    // them after inject returns.
    target.mergeAccount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.merge_account, "field 'mergeAccount'"), R.id.merge_account, "field 'mergeAccount'");
    target.back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
  }

  /**
   * Nulls every field that inject set, so the target no longer references these views.
   */
  @Override public void reset(T target) {
    target.wAccountLayout = null;
    target.wSelectIcon = null;
    target.wAccountHead = null;
    target.wAccountName = null;
    target.wName = null;
    target.wZhangdan = null;
    target.wZhanghao = null;
    target.wZhanghu = null;
    target.pAccountLayout = null;
    target.pSelectIcon = null;
    target.pAccountHead = null;
    target.pAccountName = null;
    target.pName = null;
    target.pZhangdan = null;
    target.pZhanghao = null;
    target.pZhanghu = null;
    target.mergeAccount = null;
    target.back = null;
  }
}
