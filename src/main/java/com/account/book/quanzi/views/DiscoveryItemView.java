/*
 * A row layout that shows an icon with left and right text, configured from three custom XML
 * attributes. The constructor reads the attributes, inflates its layout into itself, binds the
 * child views with ButterKnife, and then applies the attributes. setRightText can change the right
 * text later.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;

public class DiscoveryItemView extends RelativeLayout {

    private int iconResId;
    private String leftText;
    private String rightText;

    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;

    @InjectView(R.id.tv_left)
    TextView mTvLeft;

    @InjectView(R.id.tv_right)
    TextView mTvRigth;

    @InjectView(R.id.image)
    ImageView mImageView;

    @InjectView(R.id.iv_badge)
    ImageView mIvBadge;

    public DiscoveryItemView(Context context) {
        // All constructors pass through to the three-argument one, with null attributes and a
        // default style of 0.
        this(context, null);
    }

    public DiscoveryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoveryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiscoveryItemView);
        leftText = typedArray.getString(R.styleable.DiscoveryItemView_discoveryLeftText);
        rightText = typedArray.getString(R.styleable.DiscoveryItemView_discoveryRightText);
        // 0 is the default when no icon is given, and updateViews treats it as no icon.
        iconResId = typedArray.getResourceId(R.styleable.DiscoveryItemView_discoveryIcon, 0);
        typedArray.recycle();

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this layout.
        mInflater.inflate(R.layout.discovery_item_view, this, true);

        // Must come after inflation, otherwise the ids are not there to bind.
        ButterKnife.inject(this);
        updateViews();
    }

    private void updateViews() {
        // Unset or empty attributes leave the layout's own icon and text in place.
        if (iconResId != 0) mIvIcon.setImageResource(iconResId);
        if (leftText != null && !leftText.equals("")) mTvLeft.setText(leftText);
        if (rightText != null && !rightText.equals("")) mTvRigth.setText(rightText);
    }

    public void setRightText(String text) {
        mTvRigth.setText(text);
    }
}
