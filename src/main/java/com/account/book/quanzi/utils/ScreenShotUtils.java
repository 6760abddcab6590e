package com.account.book.quanzi.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

/**
 * Builds the bitmaps that are shared as images: single views, a scroll view's whole content, the
 * screen below the top bars, and those stacked on top of each other.
 */
public class ScreenShotUtils {

    /**
     * Draws the view at its laid-out size into a new mutable bitmap, so more can be drawn on it.
     * The view must have been laid out.
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The whole scrolled content, including the part outside the screen, on white. The activity
     * is not needed for drawing. Empty content still gives a 1px high bitmap, since a bitmap
     * cannot be 0 high.
     */
    public static Bitmap getScrollViewBitmap(Activity activity, ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * The activity's window below the status bar and the given height of top bars.
     */
    public static Bitmap getScreenBitmap(Activity activity, int top) {
        View decorView = activity.getWindow().getDecorView();
        Bitmap screen = getViewBitmap(decorView);
        int y = DisplayUtil.getStatusBarHeight(activity) + top;
        return Bitmap.createBitmap(screen, 0, y, screen.getWidth(), screen.getHeight() - y);
    }

    /**
     * Stacks bottom under top on white, as wide as the wider one, each centred horizontally. For
     * example, a 1080x400 and a 720x200 bitmap give 1080x600 with the second at x = 180.
     */
    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, (width - top.getWidth()) / 2, 0, null);
        canvas.drawBitmap(bottom, (width - bottom.getWidth()) / 2, top.getHeight(), null);
        return bitmap;
    }
}
