package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * 带边框的圆形头像
 * Head image with a coloured ring around it. The image loader is expected to deliver the bitmap
 * already cropped to a circle.
 */
public class BordCircleImageView extends ImageView {

    private Paint borderPaint;

    public BordCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        // Transparent until setBorderColor.
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * A recycled row may still show the previous image until the new one arrives; an empty url
     * loads nothing.
     */
    public void loadImage(String url, ImageLoader imageLoader) {
        if (!TextUtils.isEmpty(url)) {
            imageLoader.get(url, ImageLoader.getImageListener(this, 0, 0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring lies just inside the view's edge, so its full width stays visible.
        float radius = (Math.min(getWidth(), getHeight()) - borderPaint.getStrokeWidth()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
    }
}
