/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the settings of a location client.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public enum AMapLocationMode {
        Battery_Saving, Hight_Accuracy
    }
}
