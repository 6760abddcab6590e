/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the base of WeChat's answers, with the error
 * codes they carry.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
