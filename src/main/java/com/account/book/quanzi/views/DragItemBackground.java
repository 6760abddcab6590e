package com.account.book.quanzi.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * A drawable that paints a list item's background: a solid fill, a colored band across the bottom,
 * and an optional icon in the top-right corner. DragItemLayout sets the band position and height
 * from its measured height. setShowLabel toggles the icon and asks the callback to redraw.
 */
public class DragItemBackground extends Drawable {

    private int backgroundColor;
    private int bandTop;
    private int bandHeight;
    private int bandColor;

    // 右margin
    private int rightMargin = 0;

    /**
     * Static, so every instance shares one Paint and sets its color before each use.
     */
    private static final Paint paint = new Paint();
    /**
     * Reused for each draw to avoid allocation, and reset from the bounds at the start of every
     * draw.
     */
    private Rect rect = new Rect();
    private WeakReference<Bitmap> iconRef = null;

    // 是否显示右侧图标
    private boolean showLabel = false;

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // Nothing is drawn until bounds are set.
        if (bounds.isEmpty()) return;
        rect.set(bounds);

        canvas.drawColor(backgroundColor);

        // draw the colored band at the bottom
        if (bandHeight < bounds.height()) {
            paint.setColor(bandColor);
            rect.top = bandTop;
            canvas.drawRect(rect, paint);
        }

        if (showLabel && iconRef != null) {
            Bitmap icon = iconRef.get();
            if (icon != null && !icon.isRecycled()) {
                int right = rect.right - rightMargin;
                // Rebuilds rect after the band changed its top. The icon keeps its own size, sits
                // at y 0, and is inset rightMargin from the right edge.
                rect.set(right - icon.getWidth(), 0, right, icon.getHeight());
                canvas.drawBitmap(icon, null, rect, null);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setBackgroundColor(int background) {
        this.backgroundColor = background;
    }

    public void setShowLabel(boolean showLabel) {
        // Invalidates only on a real change. The other setters never invalidate and take effect on
        // the next draw.
        if (this.showLabel != showLabel) {
            this.showLabel = showLabel;
            if (getCallback() != null) getCallback().invalidateDrawable(this);
        }
    }

    public void setBandColor(int bandColor) {
        this.bandColor = bandColor;
    }

    public void setBandTop(int bandTop) {
        this.bandTop = bandTop;
    }

    public void setBandHeight(int bandHeight) {
        this.bandHeight = bandHeight;
    }
}
