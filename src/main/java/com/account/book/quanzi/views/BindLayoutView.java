/*
 * Shows a label row that switches between a phone number with an arrow and a "bind" text.
 * initViews inflates the layout into this view and keeps its four children. setBindVisible then
 * sets which of them show, and the two setters fill in the text.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class BindLayoutView extends RelativeLayout {

    private TextView phoneNumberText;
    private TextView bindText;
    private TextView layoutLabelText;
    /**
     * Records only the last value passed to setBindVisible. Its starting false does not change any
     * child, so the layout's own visibilities hold until setBindVisible is first called.
     */
    private boolean bindVisible;
    private View arrowsSkipView;

    public BindLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public BindLayoutView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The inflated layout is attached to this view, so the findViewById calls below search it.
        inflate(getContext(), R.layout.view_bind_layout_view, this);
        phoneNumberText = (TextView) findViewById(R.id.name_phoneNumber);
        bindText = (TextView) findViewById(R.id.bind);
        layoutLabelText = (TextView) findViewById(R.id.layout_label);
        arrowsSkipView = findViewById(R.id.arrows_skip);
    }


    public boolean isBindVisible() {
        return bindVisible;
    }

    public void setBindVisible(boolean bindVisible) {
        this.bindVisible = bindVisible;
        if (bindVisible) {
            bindText.setVisibility(VISIBLE);
            // INVISIBLE keeps the number's space in the row, while GONE drops the arrow from the
            // layout entirely.
            phoneNumberText.setVisibility(INVISIBLE);
            arrowsSkipView.setVisibility(GONE);
        } else {
            bindText.setVisibility(INVISIBLE);
            phoneNumberText.setVisibility(VISIBLE);
            arrowsSkipView.setVisibility(VISIBLE);
        }
    }

    public void setLayoutLabel(String str) {
        layoutLabelText.setText(str);
    }

    public void setPhoneNumber(String str) {
        phoneNumberText.setText(str);
    }


}
