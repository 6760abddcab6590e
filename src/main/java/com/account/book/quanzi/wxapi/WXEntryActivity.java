/*
 * Receives WeChat SDK callbacks. onCreate builds the API object and passes the launching intent to
 * handleIntent, which calls back onReq or onResp on this activity. A successful response is sent
 * to the WXInfoManager singleton, as an auth code or as a share result. A cancel or a denial shows
 * a toast, and the activity always finishes after one response.
 */
package com.account.book.quanzi.wxapi;

import android.os.Bundle;

import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.WXInfoManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private String tag = "TAG";
    private WXInfoManager wxInfoManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        wxInfoManager = WXInfoManager.getWXInfoManager(this);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only an auth response carries a code; any other successful response is treated
                // as a finished share.
                if (resp instanceof SendAuth.Resp) { // 授权登录的响应
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    wxInfoManager.returnCode(sendResp.code);
                } else {
                    wxInfoManager.share();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                toast("用户取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                toast("用户拒绝授权");
                break;
            // Other error codes close the activity without any message.
            default:
                break;
        }
        // Runs for every error code, so the activity never stays open after the callback.
        finish();
    }

}
