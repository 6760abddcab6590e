/*
 * A row pairing a text label with a SlidButton, inflated from slid_buttom_layout_view. The label
 * comes from the layoutName attribute, and the switch's state and listener calls are passed
 * straight through to the inner button.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class SlidButtonLayoutView extends RelativeLayout {

    public SlidButtonLayoutView(Context context) {
        super(context);
        initView();
    }

    public SlidButtonLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before initView so the title is ready when the label is found.
        TypedArray textArray = context.obtainStyledAttributes(attrs, R.styleable.TextView);
        title = textArray.getString(R.styleable.TextView_layoutName);
        textArray.recycle();
        initView();

    }

    public void initView(){
        View.inflate(getContext(),R.layout.slid_buttom_layout_view, this);
        contentView = (TextView)findViewById(R.id.text_content);
        slidButton = (SlidButton) findViewById(R.id.sliding_button);

        // A null title keeps the layout's label text.
        if(title!=null)
            contentView.setText(title);
    }

    /**
     * Exposes the inner switch for calls the wrapper doesn't forward, such as toggle and
     * isChecked.
     */
    public SlidButton getSlidButton() {
        return slidButton;
    }

    /**
     * Delegates without notifying the listener, as SlidButton.setNowChoose does.
     */
    public void setNowChoose(boolean nowChoose){
        slidButton.setNowChoose(nowChoose);
    }

    public void setOnChangedListener(SlidButton.OnChangedListener changedListener){
        slidButton.setOnChangedListener(changedListener);
    }

    private TextView contentView= null;
    private String title = null;
    private SlidButton slidButton = null;

}
