/*
 * Shows a row of four dots in which the first few use the lit drawable and the rest use the gray
 * one, as set by the lightCount XML attribute. A constructor reads the attributes, then inflates
 * the layout and paints the dots, and it does this only once, so the count is fixed when the view
 * is built.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class PointView extends RelativeLayout {
    private Context context = null;
    private TextView point1 = null;
    private TextView point2 = null;
    private TextView point3 = null;
    private TextView point4 = null;
    /**
     * How many leading dots are lit; it is set only from XML in the attribute constructor.
     */
    private int lightCount = 0;

    /**
     *构造函数
     * @param context
     */
    public PointView(Context context) {
        super(context);
        this.context = context;
        // No attributes are read here, so lightCount stays 0 and all four dots are gray.
        updatePoints();
    }
    /**
     *构造函数
     * @param context
     */
    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 对所定义的我们在Attr里面声明的styleable进行管理 TypedArray
        this.readStyleAttributes(context,  attrs);
        this.context = context;
        updatePoints();
    }

    private void updatePoints() {
        // The layout is attached as children of this view, so the four TextViews can only be found
        // by id after this call.
        View.inflate(getContext(), R.layout.point_view, this);
        point1 = (TextView) findViewById(R.id.tv_point_1);
        point2 = (TextView) findViewById(R.id.tv_point_2);
        point3 = (TextView) findViewById(R.id.tv_point_3);
        point4 = (TextView) findViewById(R.id.tv_point_4);

        // The case picks how many leading dots get point_circle; for example, 2 lights point1 and
        // point2 and leaves point3 and point4 gray. The default case catches 4 and above and also
        // negative values, and lights all four.
        switch (lightCount){
            case 0:
                point1.setBackgroundResource(R.drawable.point_circle_gray);
                point2.setBackgroundResource(R.drawable.point_circle_gray);
                point3.setBackgroundResource(R.drawable.point_circle_gray);
                point4.setBackgroundResource(R.drawable.point_circle_gray);
                break;
            case 1:
                point1.setBackgroundResource(R.drawable.point_circle);
                point2.setBackgroundResource(R.drawable.point_circle_gray);
                point3.setBackgroundResource(R.drawable.point_circle_gray);
                point4.setBackgroundResource(R.drawable.point_circle_gray);
                break;
            case 2:
                point1.setBackgroundResource(R.drawable.point_circle);
                point2.setBackgroundResource(R.drawable.point_circle);
                point3.setBackgroundResource(R.drawable.point_circle_gray);
                point4.setBackgroundResource(R.drawable.point_circle_gray);
                break;
            case 3:
                point1.setBackgroundResource(R.drawable.point_circle);
                point2.setBackgroundResource(R.drawable.point_circle);
                point3.setBackgroundResource(R.drawable.point_circle);
                point4.setBackgroundResource(R.drawable.point_circle_gray);
                break;
            default:
                point1.setBackgroundResource(R.drawable.point_circle);
                point2.setBackgroundResource(R.drawable.point_circle);
                point3.setBackgroundResource(R.drawable.point_circle);
                point4.setBackgroundResource(R.drawable.point_circle);
                break;
        }
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // The values come from the point_circle styleable, so the XML attribute has to be declared
        // under that name.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.point_circle);
        // An absent attribute gives 0, all gray. Recycle only after reading.
        lightCount = a.getInt(R.styleable.point_circle_lightCount,0);
        a.recycle();
    }

}
