/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model.animation): a marker's fade from one
 * opacity to another.
 */
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {

    private final float fromAlpha;
    private final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
