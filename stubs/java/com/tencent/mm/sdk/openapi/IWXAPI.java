/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: the API as seen on a
 * phone without WeChat. Registering fails, a sent request is not delivered and no intent carries a
 * WeChat answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
