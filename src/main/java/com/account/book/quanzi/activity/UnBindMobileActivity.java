/*
 * Shows the mobile number bound to the logged-in account and lets the user remove it after a
 * confirmation dialog. Confirming shows the progress bar, disables the button and sends the
 * request with this activity as the callback. onSuccess and onFailed each turn the outcome into a
 * handler message. The handler then restores the views, replaces the request, puts an error text
 * into the result intent and finishes.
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
import com.account.book.quanzi.api.UnbindMobileRequest;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.views.MessageDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class UnBindMobileActivity extends BaseActivity implements View.OnClickListener,
        InternetClient.NetworkCallback {

    @InjectView(R.id.back)          View mBack;
    @InjectView(R.id.mobile)        TextView mMobile;
    @InjectView(R.id.unbind)        TextView mUnbind;
    @InjectView(R.id.progressBar)   View mProgressBar;
    private MessageDialog confirmDialog;
    private UnbindMobileRequest request = null;
    private final static int MSG_UNBIND_FAILED = 1;
    private final static int MSG_UNBIND_SUCCEED = 2;
    private LoginInfoDAO.LoginInfo loginInfo = null;

    @Override
    public void onSuccess(RequestBase requestBase, Object result) {
        handleResponse(requestBase, (QuanZiResponseBase)result);
    }

    @Override
    public void onFailed(RequestBase requestBase) {
        // A null payload leaves the result extra without a message. That separates a network
        // failure from a server error, which carries its message, and from success, which carries
        // an empty string.
        Message.obtain(handler, MSG_UNBIND_FAILED, null).sendToTarget();
        toast("网络连接中断，请稍后再试");
    }

    public void handleResponse(RequestBase<QuanZiResponseBase> requestBase, QuanZiResponseBase response){
        // Any non-null error counts as failure, and its message becomes the message payload.
        // Otherwise the response is treated as success.
        if (response.error != null) {
            Message.obtain(handler, MSG_UNBIND_FAILED, response.error.message).sendToTarget();
        }else{
            Message.obtain(handler, MSG_UNBIND_SUCCEED, null).sendToTarget();
        }
    }

    /**
     * Built without a looper argument, so it runs on the thread that creates the activity. The
     * callbacks post here instead of touching views themselves.
     */
    private Handler handler  = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            mProgressBar.setVisibility(View.GONE);
            mUnbind.setEnabled(true);
            // A new request replaces the one just sent, so any later send uses a fresh object.
            request = new UnbindMobileRequest();
            Intent intent = new Intent();
            switch (msg.what) {
                case MSG_UNBIND_FAILED:
                    intent.putExtra("UNBIND_ERROR_MESSAGE", (String)msg.obj);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    break;
                case MSG_UNBIND_SUCCEED:
                    intent.putExtra("UNBIND_ERROR_MESSAGE", "");
                    // Both outcomes finish with RESULT_CANCELED, so the caller tells them apart by
                    // UNBIND_ERROR_MESSAGE, which is empty here.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_mobile);
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mUnbind.setOnClickListener(this);
        request = new UnbindMobileRequest();
        mMobile.setText(getLoginInfo().getMobileStr());
        confirmDialog = new MessageDialog(this);
        loginInfo = getLoginInfo();
        confirmDialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onMessageDialogCommit() {
                mProgressBar.setVisibility(View.VISIBLE);
                sendNetRequest(request, UnBindMobileActivity.this);
                // Disabling the button makes onClick ignore taps until the handler enables it
                // again after a response.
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
                    // The mobile number can be removed only while WeChat is bound. Otherwise a
                    // toast is shown and nothing is sent.
                    if (loginInfo.isWeixinBind) {
                        confirmDialog.setTitle("确定要解除绑定当前手机账号吗");
                        confirmDialog.show();
                    }else {
                        toast("无法解绑，请先绑定微信再解除绑定手机");
                    }
                }
                break;
        }
    }

}
