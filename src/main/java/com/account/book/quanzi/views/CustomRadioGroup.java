/*
 * Segmented control of four radio buttons whose texts come from XML attributes. The constructor
 * inflates the layout, injects the views and calls applyTexts, which also registers this as the
 * group's listener. Checked changes are forwarded by button id to a CustomRadioGroupListener. The
 * select methods click a button, so they report through the same listener path as a tap. Either
 * middle button can be hidden with GONE.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;

public class CustomRadioGroup extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private String middleText;
    private String leftText;
    String rightText;
    private String middleText2;
    private CustomRadioGroupListener listener;
    @InjectView(R.id.radio_group)
    RadioGroup radioGroup;
    @InjectView(R.id.left_radio)
    RadioButton leftRadioButton;
    @InjectView(R.id.middle_radio)
    RadioButton middleRadioButton;
    @InjectView(R.id.middle_radio2)
    RadioButton middleRadioButton2;
    @InjectView(R.id.right_radio)
    RadioButton rightRadioButton;

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRadioGroup);
        leftText = typeArray.getString(R.styleable.CustomRadioGroup_radioLeftText);
        rightText = typeArray.getString(R.styleable.CustomRadioGroup_radioRightText);
        middleText = typeArray.getString(R.styleable.CustomRadioGroup_radioMiddleText);
        middleText2 = typeArray.getString(R.styleable.CustomRadioGroup_radioMiddleText2);
        typeArray.recycle();
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this layout, so ButterKnife.inject below can find the ids in its children.
        layoutInflater.inflate(R.layout.view_custom_radio_group, this, true);
        ButterKnife.inject(this);
        applyTexts();
    }

    public void applyTexts() {
        // Left and right take the attribute text even when it is null. The middle buttons keep the
        // layout's text unless a non-empty value is given.
        leftRadioButton.setText(leftText);
        rightRadioButton.setText(rightText);
        if (!TextUtils.isEmpty(middleText)) {
            middleRadioButton.setText(middleText);
        }
        if (!TextUtils.isEmpty(middleText2)) {
            middleRadioButton2.setText(middleText2);
        }
        // Registered after the texts are set, and at most one listener is held.
        radioGroup.setOnCheckedChangeListener(this);
    }

    public void selectLeft() {
        // If the button is already checked, RadioButton does not toggle, so no checked change
        // occurs and the listener is not called.
        leftRadioButton.performClick();
    }

    public void selectRight() {
        rightRadioButton.performClick();
    }

    public void selectMiddle() {
        middleRadioButton.performClick();
    }

    public void selectMiddle2() {
        middleRadioButton2.performClick();
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int resId) {
        // A cleared selection reports -1, which matches no case and is ignored.
        switch (resId) {
            case R.id.left_radio:
                // Without a listener, selection changes still happen but nothing is notified.
                if (listener != null) {
                    listener.onLeftSelected();
                }
                break;
            case R.id.middle_radio:
                if (listener != null) {
                    listener.onMiddleSelected();
                }
                break;
            case R.id.middle_radio2:
                if (listener != null) {
                    listener.onMiddle2Selected();
                }
                break;
            case R.id.right_radio:
                if (listener != null) {
                    listener.onRightSelected();
                }
                break;
        }
    }

    /**
     * Only changes made after this call are reported, and passing null stops notifications.
     */
    public void setCustomRadioGroupListener(CustomRadioGroupListener listener) {
        this.listener = listener;
    }

    public interface CustomRadioGroupListener {

        public void onLeftSelected();

        public void onRightSelected();

        public void onMiddleSelected();

        public void onMiddle2Selected();
    }

    /**
     * GONE removes the button from the layout rather than leaving an empty gap.
     */
    public void setMiddleRadioButton2Visible(boolean isVisible) {
        if(isVisible){
            middleRadioButton2.setVisibility(VISIBLE);
        }else{
            middleRadioButton2.setVisibility(GONE);
        }
    }

    public void setMiddleRadioButtonVisible(boolean isVisible) {
        if(isVisible){
            middleRadioButton.setVisibility(VISIBLE);
        }else{
            middleRadioButton.setVisibility(GONE);
        }
    }
}
