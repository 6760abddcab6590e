package com.account.book.quanzi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Fills its whole measured box with an oval in ovalColor; equal width and height give a circle.
 */
public class CircleBackgroundView extends View {

    public CircleBackgroundView(Context context) {
        super(context);
    }

    private float viewWidth;
    private float viewHeight;
    private int ovalColor;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        paint.setColor(ovalColor);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        RectF oval = new RectF(0, 0, viewWidth, viewHeight);// 设置个新的长方形
        canvas.drawOval(oval, paint);
    }

    /**
     * ovalColor starts at 0, which is fully transparent, until it is set here; a shown view is
     * drawn again in the new colour.
     */
    public void setOvalColor(int ovalColor) {
        this.ovalColor = ovalColor;
        invalidate();
    }
}
