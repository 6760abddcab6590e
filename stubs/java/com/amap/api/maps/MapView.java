/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): the view of a map. It draws a plain background
 * and no tiles; its AMap keeps the camera and markers. Like the real view, its first child holds
 * the map's layers: the map itself, the layer of controls and, third, the logo.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private AMap map;
    private boolean loaded;

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(new AMap());
    }

    MapView(Context context, AMap map) {
        super(context);
        init(map);
    }

    private void init(AMap map) {
        this.map = map;
        map.view = this;
        Context context = getContext();
        FrameLayout layers = new FrameLayout(context);
        View ground = new View(context);
        ground.setBackgroundColor(0xFFF2EFE9);
        layers.addView(ground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layers.addView(new FrameLayout(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layers.addView(new View(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
        addView(layers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The map counts as loaded after its first layout; the map's OnMapLoadedListener is told
     * right after.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.onMapLoaded();
                }
            });
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
