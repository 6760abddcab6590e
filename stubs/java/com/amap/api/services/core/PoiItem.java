/*
 * Stand-in for the AMap search SDK (com.amap.api.services): a place a search finds. The stand-in
 * search finds none, so none is ever made.
 */
package com.amap.api.services.core;

public class PoiItem {

    private String title;
    private String snippet;
    private String adName;
    private LatLonPoint latLonPoint;

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
