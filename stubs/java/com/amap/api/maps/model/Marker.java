/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model): a marker the map keeps, made by
 * AMap.addMarker. The stand-in map does not draw it, so an animation set on it has nothing to run
 * on.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {

    private final String id;
    private final LatLng position;
    private Animation animation;
    private boolean removed;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.getPosition();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Takes the marker off the map; the map drops it from its markers.
     */
    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Returns whether an animation was set to start.
     */
    public boolean startAnimation() {
        return animation != null;
    }
}
