/*
 * RadioButton whose text colour follows its checked state: white when checked and button_color
 * otherwise.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.account.book.quanzi.R;

public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // The colour is set after super, so it matches the new state even when the state did not
        // change.
        super.setChecked(checked);
        if (checked) {
            setTextColor(getResources().getColor(R.color.white));
        } else {
            setTextColor(getResources().getColor(R.color.button_color));
        }
    }
}
