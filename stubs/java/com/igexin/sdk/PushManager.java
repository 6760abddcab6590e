/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: push can be turned on,
 * but no push service ever connects, so no client id is handed out and no message arrives.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private boolean pushTurnedOn;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
        pushTurnedOn = true;
    }

    public boolean isPushTurnedOn(Context context) {
        return pushTurnedOn;
    }

    public String getClientid(Context context) {
        return null;
    }
}
