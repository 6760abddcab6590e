/*
 * Builds a pop-up row from a text label and an icon, fills them from XML attributes, and swaps the
 * icon and text color while the row is touched. Each constructor calls initView, which inflates
 * the layout, binds the fields, reads the attributes and installs the touch listener.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;

public class PopItemLayoutView extends LinearLayout {
    @InjectView(R.id.content_text)
    TextView mContentText;
    @InjectView(R.id.content_icon)
    ImageView mContentIcon;
    /**
     * A value of 0 means no icon was given, and every use checks for this before calling
     * setImageResource.
     */
    private int normalIconRes,pressedIconRes;

    public PopItemLayoutView(Context context) {
        super(context);
        // With null attrs, no text or icon is applied; only the touch feedback is installed.
        initView(context,null);
    }

    public PopItemLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public PopItemLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this LinearLayout, and this must come before
        // ButterKnife.inject so the bound ids exist.
        inflater.inflate(R.layout.view_pop_item_layout, this, true);
        ButterKnife.inject(this);

        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PopItemLayoutView);
            String textContent = ta.getString(R.styleable.PopItemLayoutView_popText);
            normalIconRes = ta.getResourceId(R.styleable.PopItemLayoutView_popNormalIcon,0);
            pressedIconRes = ta.getResourceId(R.styleable.PopItemLayoutView_popPressedIcon,0);
            ta.recycle();

            // The label is set and made VISIBLE only for non-empty text; otherwise the text view
            // keeps the visibility the layout gives it.
            if(!TextUtils.isEmpty(textContent)) {
                mContentText.setText(textContent);
                mContentText.setVisibility(VISIBLE);
            }
            if(normalIconRes != 0){
                mContentIcon.setImageResource(normalIconRes);
            }
        }

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // DOWN applies the pressed icon and color, and UP or CANCEL restore them; CANCEL
                // is included so the look resets when the gesture is taken away.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        if(pressedIconRes != 0){
                            mContentIcon.setImageResource(pressedIconRes);
                        }
                        mContentText.setTextColor(getContext().getResources().getColor(R.color.popViewTextColor));
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if(normalIconRes != 0){
                            mContentIcon.setImageResource(normalIconRes);
                        }
                        mContentText.setTextColor(getContext().getResources().getColor(R.color.white));
                        break;
                }
                // Returning false lets the view's own onTouchEvent handle the event too, so click
                // handling on this view still runs.
                return false;
            }
        });
    }
}
