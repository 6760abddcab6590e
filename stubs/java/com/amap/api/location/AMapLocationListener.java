/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the listener of a client's reports.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
