/*
 * Stand-in for the AMap location SDK (com.amap.api.location): a location client that gets no fix.
 * Each start reports, on the main thread, one location whose error code is not 0, at latitude and
 * longitude 0 and with no address.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    private final Runnable reportNoFix = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                AMapLocation location = new AMapLocation("lbs");
                location.errorCode = 8;
                location.errorInfo = "no location service";
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.post(reportNoFix);
    }

    public void stopLocation() {
        handler.removeCallbacks(reportNoFix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
