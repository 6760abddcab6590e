/*
 * Shows the nickname of the WeChat account bound to the login and lets the user remove that
 * binding after a confirmation dialog. Confirming shows the progress bar, disables the button and
 * sends the request with this activity as the callback. Network callbacks become handler messages.
 * The handler restores the views, replaces the request, writes an error text into the result
 * intent and closes the screen.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.api.UnbindWeixinRequest;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.views.MessageDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class UnBindWeixinActivity extends BaseActivity implements View.OnClickListener,
        InternetClient.NetworkCallback{

    @InjectView(R.id.back)          View mBack;
    @InjectView(R.id.weixin)        TextView mWeixin;
    @InjectView(R.id.unbind)        TextView mUnbind;
    @InjectView(R.id.progressBar)   View mProgressBar;
    private MessageDialog confirmDialog;
    private UnbindWeixinRequest request = null;
    private final static int MSG_UNBIND_FAILED = 1;
    private final static int MSG_UNBIND_SUCCEED = 2;
    private LoginInfoDAO.LoginInfo loginInfo = null;

    @Override
    public void onSuccess(RequestBase requestBase, Object result) {
        handleResponse(requestBase, (QuanZiResponseBase) result);
    }

    @Override
    public void onFailed(RequestBase requestBase) {
        // A null payload means the result extra has no message, unlike a server error, which
        // carries its message, and success, which carries an empty string.
        Message.obtain(handler, MSG_UNBIND_FAILED, null).sendToTarget();
        toast("网络连接中断，请稍后再试");
    }

    public void handleResponse(RequestBase<QuanZiResponseBase> requestBase, QuanZiResponseBase response){
        // A non-null error means failure, and its message is passed on. Otherwise the unbind is
        // treated as successful.
        if (response.error != null) {
            Message.obtain(handler, MSG_UNBIND_FAILED, response.error.message).sendToTarget();
        }else{
            Message.obtain(handler, MSG_UNBIND_SUCCEED, null).sendToTarget();
        }
    }

    /**
     * Uses the looper of the thread that creates the activity, so view updates from the callbacks
     * run there.
     */
    private Handler handler  = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            mProgressBar.setVisibility(View.GONE);
            mUnbind.setEnabled(true);
            // A fresh request replaces the sent one before the next possible send.
            request = new UnbindWeixinRequest();
            Intent intent = new Intent();
            switch (msg.what) {
                case MSG_UNBIND_FAILED:
                    intent.putExtra("UNBIND_ERROR_MESSAGE", (String)msg.obj);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    break;
                case MSG_UNBIND_SUCCEED:
                    intent.putExtra("UNBIND_ERROR_MESSAGE", "");
                    // Success also finishes with RESULT_CANCELED; only the empty
                    // UNBIND_ERROR_MESSAGE marks it apart from a failure.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_weixin);
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mUnbind.setOnClickListener(this);
        request = new UnbindWeixinRequest();
        // weixinInfo is read here without a null check, so this screen expects a WeChat binding to
        // exist.
        mWeixin.setText(getLoginInfo().weixinInfo.nickname);
        confirmDialog = new MessageDialog(this);
        loginInfo = getLoginInfo();
        confirmDialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onMessageDialogCommit() {
                mProgressBar.setVisibility(View.VISIBLE);
                sendNetRequest(request, UnBindWeixinActivity.this);
                // With the button disabled, onClick skips further taps until the handler enables
                // it once the response arrives.
                mUnbind.setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.unbind:
                if(mUnbind.isEnabled()) {
                    // WeChat can be unbound only when a mobile number is on the login. Otherwise a
                    // toast is shown and no request is sent.
                    if (loginInfo.mobile != null) {
                        confirmDialog.setTitle("确定要解除绑定当前微信账号吗");
                        confirmDialog.show();
                    }else {
                        toast("无法解绑，请先绑定手机号再解除绑定微信");
                    }
                }
                break;
        }
    }
}
