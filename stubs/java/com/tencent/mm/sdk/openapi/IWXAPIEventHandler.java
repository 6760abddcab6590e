/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the handler that receives WeChat's requests and
 * answers. The stand-in API never calls it, as no WeChat is there to answer.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
