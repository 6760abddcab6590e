package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;

/**
 * A list row that paints its background with a DragItemBackground and exposes setters for the
 * name, a count and the label flag. The band color comes from an XML attribute, while the
 * background color is fixed to white. Each measure pass puts the band in the bottom quarter of the
 * measured height. The child views are looked up in onFinishInflate, so the setters need that to
 * have run first.
 */
public class DragItemLayout extends RelativeLayout {

    private DragItemBackground background = new DragItemBackground();

    private TextView nameView = null;
    private TextView numberView = null;
    private TextView labelView = null;
    private ImageView iconView = null;
    private ImageView accountTypeView = null;

    private ImageView badgeView = null;
    private View splitLineView = null;  //分隔线

    public DragItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The drawable is installed before the attributes are applied, so the setters affect the
        // background already in use.
        setBackgroundDrawable(background);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DragItemLayout);
        // The band color defaults to opaque white. The background is set to opaque white without
        // reading its attribute.
        for (int i = 0, length = R.styleable.DragItemLayout.length; i < length; i++) {
            // The loop index is compared with the styleable indices, so only the two known
            // attributes are handled.
            switch (i) {
                case R.styleable.DragItemLayout_dragBandColor:
                    background.setBandColor(ta.getColor(i, Color.WHITE));
                    break;
                case R.styleable.DragItemLayout_dragBackgroundColor:
                    background.setBackgroundColor(Color.WHITE);
                    break;
            }
        }
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only the name, number, account type and split line views are looked up here.
        nameView = (TextView) findViewById(R.id.book_name);
        numberView = (TextView) findViewById(R.id.book_number);
        accountTypeView = (ImageView) findViewById(R.id.account_type_img);
        splitLineView = findViewById(R.id.split_line);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Shifting right by 2 divides by 4: a measured height of 200 gives a band of 50 starting
        // at 150. The background's check draws the band as long as the height is greater than 0.
        int band = height >> 2;
        background.setBandTop(height - band);
        background.setBandHeight(band);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setNumber(int number) {
        // Shows the number in parentheses, for example 3 becomes "(3)".
        numberView.setText("(" + number + ")");
    }

    public void setShowLabel(boolean showLabel) {
        // Passes the flag straight to the drawable, which redraws only when the value changes.
        background.setShowLabel(showLabel);
    }
}
