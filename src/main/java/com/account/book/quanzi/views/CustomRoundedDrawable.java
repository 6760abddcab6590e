package com.account.book.quanzi.views;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Rounded-corner drawable that crops the bitmap to the bounds' shape, centred, instead of
 * stretching it the way RoundedDrawable does.
 */
public class CustomRoundedDrawable extends RoundedBitmapDisplayer.RoundedDrawable {

    public CustomRoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
        super(bitmap, cornerRadius, margin);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float bitmapWidth = mBitmapRect.width();
        float bitmapHeight = mBitmapRect.height();
        // The larger scale fills the rect; the overflow is split evenly on both sides. A 200x100
        // bitmap in a 100x100 rect scales by 1 and loses 50px on the left and on the right.
        float scale = Math.max(mRect.width() / bitmapWidth, mRect.height() / bitmapHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(mRect.left + (mRect.width() - bitmapWidth * scale) / 2f,
                mRect.top + (mRect.height() - bitmapHeight * scale) / 2f);
        bitmapShader.setLocalMatrix(matrix);
    }
}
