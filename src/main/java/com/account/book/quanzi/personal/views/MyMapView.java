/*
 * Map view from the AMap SDK that, after each global layout pass, hides one internal child view
 * chosen by position. The constructor registers the listener once, and it then runs for every
 * layout for the life of the view.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.amap.api.maps.MapView;

/**
 * 高德地图MapView，布局完成后隐藏其内部的一个子控件
 */
public class MyMapView extends MapView {

    public MyMapView(Context context) {
        this(context, null);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hideWatermark();
    }

    /**
     * 每次布局后隐藏第一个子布局中的第三个子控件
     */
    private void hideWatermark() {
        // Assumes child 0 is a ViewGroup with at least three children; otherwise the cast or the
        // lookup fails inside the layout callback.
        this.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ((ViewGroup) MyMapView.this.getChildAt(0)).getChildAt(2)
                                .setVisibility(View.GONE);
                    }
                });
    }
}
