/*
 * Fills CompleteInfoView's three view fields by looking up their ids in source and casting each to
 * its type. A missing view or wrong type fails with the quoted field name, and reset sets all
 * three to null.
 */
package com.account.book.quanzi.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class CompleteInfoView$$ViewInjector<T extends CompleteInfoView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name string is used only in the failure message.
    view = (View) finder.findRequiredView(source, R.id.sex_image, "field 'mSexImage'");
    target.mSexImage = (ImageView) finder.castView(view, R.id.sex_image, "field 'mSexImage'");
    view = (View) finder.findRequiredView(source, R.id.selected, "field 'mSelected'");
    target.mSelected = (ImageView) finder.castView(view, R.id.selected, "field 'mSelected'");
    view = (View) finder.findRequiredView(source, R.id.sex_text, "field 'mSexText'");
    target.mSexText = (TextView) finder.castView(view, R.id.sex_text, "field 'mSexText'");
  }

  @Override public void reset(T target) {
    target.mSexImage = null;
    target.mSelected = null;
    target.mSexText = null;
  }
}
