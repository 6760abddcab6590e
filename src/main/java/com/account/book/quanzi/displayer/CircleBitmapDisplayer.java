package com.account.book.quanzi.displayer;

import android.graphics.Bitmap;

import com.account.book.quanzi.views.CustomRoundedDrawable;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the loaded bitmap as a circle, cropped to the centre. The corner radius is larger than
 * any view, and a rounded rect clamps it to half the shorter side, so a square view gets a full
 * circle.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(new CustomRoundedDrawable(bitmap, Integer.MAX_VALUE, 0));
    }
}
