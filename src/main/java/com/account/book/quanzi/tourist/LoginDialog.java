/*
 * Shows a dialog that offers login by phone or by weixin, and finishes the weixin login once a
 * code comes back. onCreate fetches the WXInfoManager and registers a code listener before
 * ButterKnife binds the buttons. When a code arrives, a LoginImplController login runs, and its
 * callbacks post messages to a main-looper handler. That handler either starts
 * InitPersonalDataActivity in a fresh task and dismisses the dialog, or shows an error toast. The
 * trackPage given to the constructor labels the analytics event sent for each login choice.
 */
package com.account.book.quanzi.tourist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.InitPersonalDataActivity;
import com.account.book.quanzi.activity.LoginActivity;
import com.account.book.quanzi.api.LoginTouristWeixinRequest;
import com.account.book.quanzi.controller.LoginImplController;
import com.account.book.quanzi.dao.WXInfoManager;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.dao.ZhugeApiManager;

public class LoginDialog extends AlertDialog {
    // 1: logged in, open the personal data setup; 2: show msg.obj as a toast
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
       @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Intent intent = new Intent(getContext(), InitPersonalDataActivity.class);
                    // CLEAR_TASK only works together with NEW_TASK; the pair drops the existing
                    // activity stack, so back from the setup screen cannot return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getContext().startActivity(intent);
                    dismiss();
                    break;
                case 2:
                    // msg.obj must be non-null; both senders set a String.
                    Toast.makeText(getContext(),msg.obj.toString(),Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Null until onCreate assigns it, and startWeixinLogin dereferences it, so that method must
     * not run before onCreate.
     */
    private WXInfoManager wxInfoManager = null;
    private String trackPage;

    @OnClick(R.id.phone_login)
    public void phoneLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
        ZhugeApiManager.zhugeTrack(getContext(),trackPage,"登录方式","手机号登录");
        // The phone path closes the dialog at once; the weixin path leaves it open until message 1
        // dismisses it.
        dismiss();
    }

    @OnClick(R.id.weixin_login)
    public void weixinLogin() {
        // Only starts the external authorization; the resulting code arrives later through the
        // listener set in startWeixinLogin.
        WeixinApiManager.login(getContext());
        ZhugeApiManager.zhugeTrack(getContext(), trackPage, "登录方式", "微信登录");
    }

    public void startWeixinLogin(){

        wxInfoManager.setListener(new WXInfoManager.WXLoginListener() {
            @Override
            public void onSuccess(String code) {
                LoginTouristWeixinRequest request = new LoginTouristWeixinRequest(code);

                LoginImplController controller = new LoginImplController(getContext(),true,"微信");
                controller.login(getContext(), request, new LoginImplController.LoginCallBack() {
                    @Override
                    public void onError(String msg) {
                        // The server's error text is forwarded as msg.obj and shown as a long
                        // toast by case 2.
                        Message msgs = Message.obtain();
                        msgs.what = 2;
                        msgs.obj = msg;
                        messageHandler.sendMessage(msgs);
                    }

                    @Override
                    public void onLoggedIn() {
                        messageHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onNetworkFailed() {
                        Message msgs = Message.obtain();
                        msgs.what = 2;
                        msgs.obj = "网络中断，稍后再试~~";
                        messageHandler.sendMessage(msgs);
                    }
                });
            }
        });

    }

    public LoginDialog(Context context,String trackPage) {
        super(context, R.style.tips_dialog);
        this.trackPage = trackPage;
    }

    @OnClick(R.id.cancel)
    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog);
        // Must precede startWeixinLogin, which calls setListener on this field.
        wxInfoManager = WXInfoManager.getWXInfoManager(getContext());
        startWeixinLogin();
        // Runs after setContentView so the three button ids can be found in the inflated layout.
        ButterKnife.inject(this);
    }
}
