/*
 * Draws one circle of a gesture lock pattern, with a ring colour chosen by its Mode: selected
 * colour for finger on or finger up, error colour for an error, and normal colour otherwise.
 * setMode stores the mode and redraws.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.account.book.quanzi.utils.DisplayUtil;

public class GestureLockView extends View {
    /**
     * 圆心坐标
     */
    private int centerX;
    private int centerY;

    /**
     * 外圆的半径
     */
    private int radius;
    /**
     * 宽度
     */
    private int width;
    /**
     * 高度
     */
    private int height;

    /**
     * Stroke width in pixels for the ring.
     */
    private int strokeWidth = 8;

    private Paint paint;

    private int normalColor;
    private int selectedColor;
    private int errorColor;
    enum  Mode{
        STATUS_NO_FINGER,
        STATUS_FINGER_ON,
        STATUS_FINGER_UP,
        STATUS_ERROR
    }

    private Mode mode = Mode.STATUS_NO_FINGER;

    // 普通圆的颜色normalColor
    // 手指在圆上的颜色selectedColor
    //出错的颜色errorColor
    public GestureLockView(Context context, int normalColor, int selectedColor, int errorColor) {
        super(context);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.errorColor = errorColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke style is set for every mode, so each mode draws an outline.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        switch (mode){
            case STATUS_FINGER_ON:
            case STATUS_FINGER_UP:
                //绘制外部圆
                paint.setColor(selectedColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX, centerY, radius, paint);
                break;
            case STATUS_ERROR:
                //绘制外部圆
                paint.setColor(errorColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX, centerY, radius, paint);
                break;
            case STATUS_NO_FINGER:
                paint.setColor(normalColor);
                canvas.drawCircle(centerX, centerY, radius, paint);
                break;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The centre is half the smaller spec size: 200x150 gives centre 75,75. radius then ends
        // as 19 dp whatever the size, and the width and height fields end as 37 dp. The measured
        // size stays what super.onMeasure set.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = width < height ? width : height;
        //圆心坐标
        centerX = centerY = radius = width /2;
        //半径
        radius -= strokeWidth / 2;
        radius= DisplayUtil.dipToPx(getContext(), 19);
        width = DisplayUtil.dipToPx(getContext(), 37.0f);
        height = DisplayUtil.dipToPx(getContext(), 37.0f);
    }

    /**
     * Repaints at once so the new mode's colour shows.
     */
    public void setMode(Mode mode){
        this.mode = mode;
        invalidate();
    }
}
