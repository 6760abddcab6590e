/*
 * Connects the activity's annotated view fields to views in its inflated layout, and unhooks them
 * again. inject looks up each id with findRequiredView, which is given the field's name to report
 * if the view is missing, then casts the view to the field's declared type. reset clears the same
 * ten fields. inject needs a source that already holds the layout, which is why the activity calls
 * ButterKnife.inject only after setContentView.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class PropertyAnalyzeActivityNew$$ViewInjector<T extends PropertyAnalyzeActivityNew> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, so a missing id in the layout leads to a message that
    // points at the field it was meant for.
    view = finder.findRequiredView(source, R.id.lineView, "field 'mLineView'");
    target.mLineView = finder.castView(view, R.id.lineView, "field 'mLineView'");
    view = finder.findRequiredView(source, R.id.tv_total_balance, "field 'tvTotalBalance'");
    target.tvTotalBalance = finder.castView(view, R.id.tv_total_balance, "field 'tvTotalBalance'");
    view = finder.findRequiredView(source, R.id.infoLayout, "field 'infoLayout'");
    target.infoLayout = finder.castView(view, R.id.infoLayout, "field 'infoLayout'");
    view = finder.findRequiredView(source, R.id.tv_info_month, "field 'tvInfoMonth'");
    target.tvInfoMonth = finder.castView(view, R.id.tv_info_month, "field 'tvInfoMonth'");
    view = finder.findRequiredView(source, R.id.tv_info_balance, "field 'tvInfoBalance'");
    target.tvInfoBalance = finder.castView(view, R.id.tv_info_balance, "field 'tvInfoBalance'");
    view = finder.findRequiredView(source, R.id.custom_ratio_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.custom_ratio_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.property_plus_layout, "field 'mPropertyPlusLayout'");
    target.mPropertyPlusLayout = finder.castView(view, R.id.property_plus_layout, "field 'mPropertyPlusLayout'");
    view = finder.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    // The split line field is declared as a plain View, so the found view is assigned without a
    // cast.
    target.mSplitLine = view;
    view = finder.findRequiredView(source, R.id.property_minus_layout, "field 'mPropertyMinusLayout'");
    target.mPropertyMinusLayout = finder.castView(view, R.id.property_minus_layout, "field 'mPropertyMinusLayout'");
    view = finder.findRequiredView(source, R.id.tv_info_contrast, "field 'tvInfoContrast'");
    target.tvInfoContrast = finder.castView(view, R.id.tv_info_contrast, "field 'tvInfoContrast'");
  }

  /**
   * Clears every field that inject filled, so the activity stops referring to the layout's views
   * after unbinding.
   */
  @Override public void reset(T target) {
    target.mLineView = null;
    target.tvTotalBalance = null;
    target.infoLayout = null;
    target.tvInfoMonth = null;
    target.tvInfoBalance = null;
    target.mRadioGroup = null;
    target.mPropertyPlusLayout = null;
    target.mSplitLine = null;
    target.mPropertyMinusLayout = null;
    target.tvInfoContrast = null;
  }
}
