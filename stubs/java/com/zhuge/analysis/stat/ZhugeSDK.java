/*
 * Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat), which no registry serves: it
 * accepts the calls and sends nothing anywhere.
 */
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public class ZhugeSDK {

    private static final ZhugeSDK instance = new ZhugeSDK();

    public enum PushChannel {
        GETUI
    }

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return instance;
    }

    public void init(Context context, String appKey, String channel) {
    }

    public void setThirdPartyPush(PushChannel channel, Object registrationId) {
    }

    public void identify(Context context, String userId, JSONObject properties) {
    }

    public void track(Context context, String eventName, JSONObject properties) {
    }

    public void flush(Context context) {
    }
}
