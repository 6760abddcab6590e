/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the share request, a message and the scene
 * (chat or moments) it goes to.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
