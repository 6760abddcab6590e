/*
 * Fills CustomRadioGroup's five fields, the group and its four buttons, by id from source, casting
 * each to its type. A missing view or wrong type fails with the quoted field name. reset sets all
 * five to null.
 */
package com.account.book.quanzi.views;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class CustomRadioGroup$$ViewInjector<T extends CustomRadioGroup> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the inflated layout has to contain all five ids, including both
    // middle buttons.
    view = (View) finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = (View) finder.findRequiredView(source, R.id.left_radio, "field 'leftRadioButton'");
    target.leftRadioButton = (RadioButton) finder.castView(view, R.id.left_radio, "field 'leftRadioButton'");
    view = (View) finder.findRequiredView(source, R.id.middle_radio, "field 'middleRadioButton'");
    target.middleRadioButton = (RadioButton) finder.castView(view, R.id.middle_radio, "field 'middleRadioButton'");
    view = (View) finder.findRequiredView(source, R.id.middle_radio2, "field 'middleRadioButton2'");
    target.middleRadioButton2 = (RadioButton) finder.castView(view, R.id.middle_radio2, "field 'middleRadioButton2'");
    view = (View) finder.findRequiredView(source, R.id.right_radio, "field 'rightRadioButton'");
    target.rightRadioButton = (RadioButton) finder.castView(view, R.id.right_radio, "field 'rightRadioButton'");
  }

  /**
   * Clears all five references set in inject.
   */
  @Override public void reset(T target) {
    target.radioGroup = null;
    target.leftRadioButton = null;
    target.middleRadioButton = null;
    target.middleRadioButton2 = null;
    target.rightRadioButton = null;
  }
}
