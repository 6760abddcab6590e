/*
 * Selectable option that shows an image and label from XML attributes. initView inflates the
 * layout, injects the three views and applies the attributes. A click switches to the selected
 * image, turns the label black and shows the check view.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;

public class CompleteInfoView extends RelativeLayout implements View.OnClickListener {
    @InjectView(R.id.sex_image)
    ImageView mSexImage;
    @InjectView(R.id.selected)
    ImageView mSelected;
    @InjectView(R.id.sex_text)
    TextView mSexText;
    private int sexImageRes;
    private int selectedImageRes;
    private String sexText;

    public CompleteInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    public CompleteInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_complete, this);
        // Must follow inflate, since injection looks up ids inside the inflated children.
        ButterKnife.inject(this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CompleteInfoView);
        // A missing attribute gives resource id 0.
        sexImageRes = typedArray.getResourceId(R.styleable.CompleteInfoView_completeSexImage, 0);
        selectedImageRes = typedArray.getResourceId(R.styleable.CompleteInfoView_completeSelectedImage, 0);
        sexText = typedArray.getString(R.styleable.CompleteInfoView_completeSexText);
        typedArray.recycle();
        // A resource id of 0 leaves the image empty.
        mSexImage.setImageResource(sexImageRes);
        mSexText.setText(sexText);
        setOnClickListener(this);
    }

    /**
     * Nothing in this class restores the unselected look, and further clicks repeat the same
     * changes.
     */
    @Override
    public void onClick(View v) {
        mSexText.setTextColor(getResources().getColor(R.color.black));
        mSexImage.setImageResource(selectedImageRes);
        mSelected.setVisibility(VISIBLE);
    }
}
