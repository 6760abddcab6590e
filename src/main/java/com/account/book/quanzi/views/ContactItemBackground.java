/*
 * Drawable that paints a one-pixel line in the split colour along both the top and bottom edges of
 * its bounds, leaving the middle untouched. The colour is read from resources in the constructor.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.account.book.quanzi.R;

public class ContactItemBackground extends Drawable {

    public ContactItemBackground(Context context) {
        splitColor = context.getResources().getColor(R.color.contact_item_split_color);
    }

    /**
     * Shared by all instances, so each draw sets the colour again before painting.
     */
    private static final Paint paint = new Paint();
    private int splitColor = Color.GRAY;

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setColor(splitColor);
        int topPadding = 0;
        int bottomPadding = 0;
        int splitDividerWidth = 1;
        // With bounds top 0 and bottom 100, the lines fill y 0 to 1 and y 99 to 100.
        canvas.drawRect(bounds.left, bounds.top + topPadding, bounds.right,
                bounds.top + splitDividerWidth, paint);
        canvas.drawRect(bounds.left, bounds.bottom - splitDividerWidth, bounds.right, bounds.bottom
                        - bottomPadding, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT, because most of the bounds are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
