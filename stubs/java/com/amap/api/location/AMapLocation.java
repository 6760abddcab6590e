/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: a location
 * report. An error code of 0 means a fix; the stand-in client only reports failures.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo;
    String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }
}
