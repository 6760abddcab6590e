/*
 * Binds a phone number to the logged-in account with an SMS verification code. Tapping the code
 * button checks the number, sends MobileSendCodeRequest and disables the button. Tapping commit
 * sends BindMobileRequest. The two callback classes receive the network results and post numbered
 * messages to a main-looper handler. That handler drives the 60-second countdown and the dialogs,
 * and either saves the number into the login info or opens MergeAccountActivity. The click
 * handler, the callbacks and the handler all share the countdown value and the pending request
 * fields.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.BindMobileRequest;
import com.account.book.quanzi.api.BindMobileResponse;
import com.account.book.quanzi.api.MobileSendCodeRequest;
import com.account.book.quanzi.api.MobileSendCodeResponse;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.utils.PhoneAndEmailUtil;
import com.account.book.quanzi.views.LoadingDialog;
import com.account.book.quanzi.views.MessageDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    private View commitButton;
    private TextView tokenButton;
    private View backButton;
    private EditText phoneInput;
    private EditText tokenInput;

    private MobileSendCodeRequest sendCodeRequest = null;
    private BindMobileRequest bindRequest = null;
    private String mobile = null;
    /**
     * Seconds left before another code can be requested; 0 means the countdown is stopped.
     */
    private int countdown = 60;
    private LoadingDialog loadingDialog = null;
    private MessageDialog messageDialog = null;

    /**
     * Picks the toast shown after a code is sent; this class only assigns MODE_TEXT.
     */
    private TokenCodeMode tokenCodeMode = TokenCodeMode.MODE_TEXT;

    private enum TokenCodeMode {
        MODE_TEXT,
        MODE_TEL
    }

    /**
     * Bound to the main looper, so each message updates views on the UI thread no matter which
     * thread posts it. The codes are: 1 code sent, 2 countdown tick, 3 bind succeeded, 4 hide
     * loading, 5 account merge needed, 6 bind error, 7 re-enable the code button.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    updateTokenButton(false);
                    restartCountdown();
                    break;
                case 2: {
                    // Each tick lowers the count and schedules itself again one second later.
                    // Starting from 60, the label shows 59, then 58, and so on, and when the count
                    // reaches 0 the button is enabled again.
                    countdown--;
                    if (countdown > 0) {
                        showCountdownText();
                        startCountdown();
                    } else {
                        updateTokenButton(true);
                    }
                }
                break;
                case 3: {
                    LoginInfoDAO.LoginInfo info = getLoginInfo();
                    // The bound number is stored in both login fields and saved before the screen
                    // closes.
                    info.mobileStr = mobile;
                    info.mobile = mobile;
                    getLoginInfoDAO().writeLoginInfo(info);
                    loadingDialog.dismiss();
                    finish();

                    /**诸葛埋点*/
                    ZhugeApiManager.zhugeTrack(BindMobileActivity.this, "210_我的_绑定", "账号类型", "微信");
                    startPointUpRequest();//上报积分
                }
                break;
                case 4:
                    loadingDialog.dismiss();
                    break;
                case 7:
                    updateTokenButton(true);
                    break;
                case 5: {
                    loadingDialog.dismiss();
                    Intent intent = new Intent(getBaseContext(), MergeAccountActivity.class);
                    // MergeData is passed as an intent extra, so it must be Parcelable or
                    // Serializable.
                    intent.putExtra("MERGE_DATA", (BindMobileResponse.MergeData) msg.obj);
                    startActivitySlide(intent, true);
                    break;
                }
                case 6:
                    loadingDialog.dismiss();
                    // The code button is enabled again so the user can request a new code after a
                    // failed bind.
                    updateTokenButton(true);
                    messageDialog.setTitle((String) msg.obj);
                    messageDialog.setCommitText("知道了");
                    messageDialog.show();
                    break;
            }
        }
    };

    private void startCountdown() {
        // Message 2 is the tick, and updateTokenButton(true) removes any pending ticks to stop it.
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    private void updateTokenButton(boolean enabled) {
        if (!enabled) {
            tokenButton.setEnabled(false);
            tokenButton.setTextColor(getResources().getColor(R.color.color_959595));
        } else {
            // Setting the count to zero and removing queued ticks stops any countdown in progress,
            // so a late tick cannot relabel the enabled button.
            countdown = 0;
            handler.removeMessages(2);
            tokenButton.setEnabled(true);
            tokenButton.setText(R.string.get_phone_token);
            tokenButton.setTextColor(getResources().getColor(R.color.color_F49B13));
        }
    }

    private void restartCountdown() {
        countdown = 60;
        showCountdownText();
        startCountdown();
    }

    private void showCountdownText() {
        tokenButton.setText("已发送(" + countdown + ")");
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, and the empty-string prefix turns each Editable
        // into a String.
        mobile = "" + phoneInput.getText();
        String token = "" + tokenInput.getText();

        if (v == tokenButton) {
            if (!PhoneAndEmailUtil.isPhoneNumber(mobile)) {
                toast("请输入正确的手机号码");
            } else {
                sendCodeRequest = new MobileSendCodeRequest(mobile, MobileSendCodeRequest.SEND_WAY_TEXT);
                sendNetRequest(sendCodeRequest, new MobileSendCodeCallbackImpl());
                // The button is disabled at once. Message 1 starts the countdown after a
                // successful send, and message 7 re-enables the button after a failed one.
                updateTokenButton(false);
                tokenCodeMode = TokenCodeMode.MODE_TEXT;
                tokenInput.requestFocus();
            }
        }

        if (v == commitButton) {
            if (!PhoneAndEmailUtil.isPhoneNumber(mobile) || TextUtils.isEmpty(token)) {
                toast("手机号和验证码不能为空！");
            } else {
                loadingDialog.show();
                bindRequest = new BindMobileRequest(mobile, token);
                sendNetRequest(bindRequest, new BindMobileCallbackImpl());
            }

        }

        if (v == backButton) {
            // Clearing the request fields makes the identity checks in the send-code callbacks and
            // in the bind failure callback fail. Those callbacks then ignore results that arrive
            // after the user leaves.
            clearRequests();
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    private void clearRequests() {
        bindRequest = null;
        sendCodeRequest = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        commitButton = findViewById(R.id.phone_token_commit);
        tokenButton = (TextView) findViewById(R.id.get_phone_token_btn);
        backButton = findViewById(R.id.back);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        tokenInput = (EditText) findViewById(R.id.phone_token);

        tokenButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        messageDialog = new MessageDialog(this);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadingDialog.dismiss();
        // The back button is shown only when the activity stack holds more than one entry.
        backButton.setVisibility(getActivityStack().size() > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private class MobileSendCodeCallbackImpl implements InternetClient.NetworkCallback {
        public void handleSendCodeResponse(RequestBase<MobileSendCodeResponse> callerRequest, MobileSendCodeResponse response) {
            // Comparing with the current field drops responses that belong to an earlier or
            // cleared request.
            if (callerRequest == sendCodeRequest) {
                if (tokenCodeMode == TokenCodeMode.MODE_TEXT) {
                    toast("已经发送短信");
                    Message.obtain(handler, 1).sendToTarget();
                } else {
                    toast("已拨打电话");
                }

                // The response's error message is shown after the sent toast.
                if (response.error != null) {
                    toast(response.error.message);
                }
            }
        }

        @Override
        public void onSuccess(RequestBase callerRequest, Object response) {
            handleSendCodeResponse(callerRequest, (MobileSendCodeResponse) response);
        }

        @Override
        public void onFailed(RequestBase callerRequest) {
            if (callerRequest == sendCodeRequest) {
                toast("发送短信失败,请检查网络");
                // Code 4 dismisses the loading dialog, and code 7 enables the code button again,
                // which the tap disabled.
                Message.obtain(handler, 4).sendToTarget();
                Message.obtain(handler, 7).sendToTarget();
            }
        }
    }

    private class BindMobileCallbackImpl implements InternetClient.NetworkCallback {
        public void handleBindResponse(RequestBase<BindMobileResponse> callerRequest, BindMobileResponse response) {
            // Order matters here: a merge requirement wins over an error, and only a response with
            // neither counts as success.
            if (response.data != null && response.data.isNeedMerge()) {
                Message.obtain(handler, 5, response.data.getMergeData()).sendToTarget();
            } else if (response.error != null) {
                Message.obtain(handler, 6, response.error.message).sendToTarget();
            } else Message.obtain(handler, 3).sendToTarget();
        }

        @Override
        public void onSuccess(RequestBase callerRequest, Object response) {
            handleBindResponse(callerRequest, (BindMobileResponse) response);
        }

        @Override
        public void onFailed(RequestBase callerRequest) {
            if (callerRequest == bindRequest) {
                toast("绑定失败,请检查网络 ");
                // Only the loading dialog is hidden, and the code button is left as it is.
                handler.sendEmptyMessage(4);
            }
        }
    }
}
