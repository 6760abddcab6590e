/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): makes the API of a phone without WeChat. The
 * app is reported not installed: registerApp and sendReq return false and the request goes
 * nowhere; handleIntent finds no WeChat answer in the intent and calls no handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
