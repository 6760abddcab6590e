/*
 * A horizontal row of page indicator dots, drawn either as "●" text tinted per page or as image
 * views switching between two background drawables, chosen once by the pageUseImages attribute.
 * setNumberOfPages rebuilds the row and its matching list, and setCurrentPage marks one dot active
 * by walking whichever list was filled; the other list stays empty.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;

import java.util.ArrayList;

public class PageControl extends LinearLayout {
    private int pageCount;
    private int currentPage;
    private int dotSpacing;
    private int dotSize;
    private int inactiveColor;
    private int activeColor;
    private ArrayList<TextView> textDots = new ArrayList<>();
    private ArrayList<ImageView> imageDots = new ArrayList<>();
    private boolean useImages;
    private int inactiveImage;
    private int activeImage;

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PageControl);
        // The default inactive colour is white at alpha 76 of 255, about 30% opaque.
        inactiveColor = a.getColor(R.styleable.PageControl_pageInactiveColor,
                Color.argb(76, 255, 255, 255));
        activeColor = a.getColor(R.styleable.PageControl_pageActiveColor,
                Color.WHITE);
        useImages = a.getBoolean(R.styleable.PageControl_pageUseImages, false);
        inactiveImage = a.getResourceId(R.styleable.PageControl_pageInactiveImage,
                0);
        activeImage = a.getResourceId(R.styleable.PageControl_pageActiveImage, 0);

        // default to 6sp
        dotSize = a.getDimensionPixelSize(R.styleable.PageControl_pageDotSize,
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 6, getResources()
                                .getDisplayMetrics()));

        // A spacing of zero or less, an absent attribute included, falls back to 15 raw pixels,
        // unlike the scaled default used for the dot size.
        int spacing = (int) a.getDimension(R.styleable.PageControl_pageDotSpacing,
                0);
        if (spacing > 0) {
            dotSpacing = spacing;
        } else {
            dotSpacing = 15;

        }

        a.recycle();

        textDots = new ArrayList<TextView>();
        imageDots = new ArrayList<ImageView>();
        // pageCount is still 0 here, so this only clears the row; callers add dots with
        // setNumberOfPages.
        this.setNumberOfPages(pageCount);
    }

    /**
     * The index is stored without checks; one outside 0..count-1 leaves every dot inactive.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;

        // Image dots
        if (useImages) {
            for (int i = 0; i < imageDots.size(); i++) {
                imageDots.get(i).setBackgroundResource(
                        i == this.currentPage ? activeImage : inactiveImage);
            }
        } else {
            // Text dots
            for (int i = 0; i < textDots.size(); i++) {
                textDots.get(i).setTextColor(
                        i == this.currentPage ? activeColor : inactiveColor);
            }
        }
    }

    /**
     * Called with the same count, it still rebuilds every dot and resets the active one to the
     * first.
     */
    public void setNumberOfPages(int numberOfPages) {
        this.pageCount = numberOfPages;
        // Clear the circles
        textDots.clear();
        imageDots.clear();

        // Remove all the views
        removeAllViews();

        // A single page or fewer gets no dots at all, and setCurrentPage(0) is skipped.
        if (this.pageCount > 1) {
            for (int i = 0; i < this.pageCount; i++) {
                if (useImages) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setBackgroundResource(inactiveImage);
                    LayoutParams lp = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);

                    // Apply spacing
                    if (i != 0) {
                        // Every dot after the first is pushed right by dotSpacing, so four dots
                        // have three gaps.
                        lp.setMargins(dotSpacing, 0, 0, 0);
                    }
                    imageDots.add(imageView);
                    addView(imageView, lp);
                } else {
                    // Create a new textview
                    TextView textView = new TextView(getContext());
                    textView.setText("●");
                    textView.setTextColor(inactiveColor);
                    // dotSize is already in pixels, so it is used as a pixel text size; with the
                    // 6sp default at a scaled density of 2 the dot text is 12 px.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dotSize);
                    LayoutParams lp = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);

                    // Apply spacing
                    if (i != 0) {
                        lp.setMargins(dotSpacing, 0, 0, 0);
                    }
                    textDots.add(textView);
                    addView(textView, lp);
                }
            }

            // Marks the first dot active once all dots exist.
            setCurrentPage(0);
        }
    }
}
