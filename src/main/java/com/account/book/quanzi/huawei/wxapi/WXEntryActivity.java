/*
 * Receives callbacks from the WeChat SDK. onCreate builds the API object and passes it the
 * launching intent, and the SDK then calls back onResp on this activity. A successful login
 * response hands its code to WXInfoManager, and any other successful response counts as a finished
 * share. Cancel and denial each show a toast, and the activity finishes after any response.
 */
package com.account.book.quanzi.huawei.wxapi;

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
        // The third argument turns off signature checking of the calling app.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        wxInfoManager = WXInfoManager.getWXInfoManager(this);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only SendAuth responses carry a login code.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp1 = (SendAuth.Resp) resp;
                    String code = resp1.code;
                    wxInfoManager.returnCode(code);
                } else {
                    wxInfoManager.share();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                toast("已取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                toast("用户拒绝授权");
                break;
        }
        // Runs for every error code, so codes without a case close the screen without any message.
        finish();
    }
}
