/*
 * Binds eight views of a CreateOrUpdateGroupActivity layout to its fields through ButterKnife's
 * Finder, and clears those fields again on reset. inject must run after the layout is set, because
 * each lookup is required and ButterKnife fails if an id is absent.
 */
package com.account.book.quanzi.group.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class CreateOrUpdateGroupActivity$$ViewInjector<T extends com.account.book.quanzi.group.activity.CreateOrUpdateGroupActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is looked up by id and then cast to the field's type, except mLoading and
   * mCurrencyLayout, which are plain Views and are assigned without a cast.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameEdit'");
    target.mNameEdit = finder.castView(view, R.id.name, "field 'mNameEdit'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'mTitleName'");
    target.mTitleName = finder.castView(view, R.id.title_name, "field 'mTitleName'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.currency_layout, "field 'mCurrencyLayout'");
    target.mCurrencyLayout = view;
    view = finder.findRequiredView(source, R.id.currency_name, "field 'mCurrencyName'");
    target.mCurrencyName = finder.castView(view, R.id.currency_name, "field 'mCurrencyName'");
    view = finder.findRequiredView(source, R.id.grid_layout, "field 'mGridLayout'");
    target.mGridLayout = finder.castView(view, R.id.grid_layout, "field 'mGridLayout'");
    view = finder.findRequiredView(source, R.id.tv_create, "field 'tvCreate'");
    target.tvCreate = finder.castView(view, R.id.tv_create, "field 'tvCreate'");
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds the bound views.
   */
  @Override public void reset(T target) {
    target.mCancel = null;
    target.mNameEdit = null;
    target.mTitleName = null;
    target.mLoading = null;
    target.mCurrencyLayout = null;
    target.mCurrencyName = null;
    target.mGridLayout = null;
    target.tvCreate = null;
  }
}
