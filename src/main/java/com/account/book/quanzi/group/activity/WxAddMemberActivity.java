/*
 * Shows a group's invitation QR code and lets the user share an invitation web page through
 * WeixinApiManager. onCreate binds the views, reads the group id and name from the launching
 * intent, builds one share request for that id and starts loading. The network callback never
 * touches views: it posts message 1 with the response data, or message 2 on failure, to a
 * main-looper handler. That handler switches the screen between its loading, content and error
 * states. The share button later reuses the data saved by message 1.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.WxShareRequest;
import com.account.book.quanzi.api.WxShareResponse;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.utils.ImageTools;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class WxAddMemberActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.wx_add_layout)
    RelativeLayout mWxAddLayout;
    @InjectView(R.id.invite_weixin_friends)
    TextView mInviteWeixinFriends;
    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.quanzi_name)
    TextView mQuanziName;
    @InjectView(R.id.qrcode_image)
    ImageView mQrcodeImage;
    @InjectView(R.id.error)
    ViewStub mError;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    /**
     * Set only by handler case 1, so it stays null until a load succeeds.
     */
    private WxShareResponse.WxShareResponseData shareData;
    Button refreshButton;

    String groupId = null;
    String groupName = null;
    private WxShareRequest shareRequest = null;
    public static String EXTRA_GROUP_ID = "GROUP_ID";
    public static String EXTRA_GROUP_NAME = "GROUP_NAME";


    /**
     * Runs on the main looper, so view changes made here happen on the UI thread whatever thread
     * the callback used. Codes: R.id.refresh reloads, 1 shows the content from msg.obj, and 2
     * shows the error stub.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {


        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case R.id.refresh:
                    loadShareUrl();
                    break;
                case 1:
                    shareData = (WxShareResponse.WxShareResponseData) msg.obj;
                    mWxAddLayout.setVisibility(View.VISIBLE);
                    // mError was inflated in onCreate, so setting the stub's visibility now
                    // applies to its inflated layout.
                    mError.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    ImageTools.displayCircleImage(shareData.qrcodeUrl, mQrcodeImage);
                    mQuanziName.setText(groupName);
                    break;
                case 2:
                    mError.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    private void shareWebpage(String shareUrl) {
        WeixinApiManager.WxShareWebpageObject(this, shareUrl, "圈子账本", getLoginInfo().name + "邀请你加入" + groupName + "，一起记账。快来体验吧!(有效期一天)",
                BitmapFactory.decodeResource(getResources(), R.drawable.invite_logo),
                0);
    }

    /**
     * Puts the screen into its loading state before sending, so only the progress bar shows until
     * the callback posts case 1 or 2.
     */
    public void loadShareUrl() {
        mProgressBar.setVisibility(View.VISIBLE);
        mWxAddLayout.setVisibility(View.INVISIBLE);
        mError.setVisibility(View.GONE);
        sendNetRequest(shareRequest, new GetWxShareURLCallBackImpl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_weixin_friends:
                shareWebpage(shareData.shareUrl);
                break;
            case R.id.refresh:
                loadShareUrl();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxaddmember);
        ButterKnife.inject(this);

        // Inflating the stub here, once, is what gives the refresh button a listener. A ViewStub
        // can only be inflated once, so later code only toggles its visibility.
        refreshButton = (Button) mError.inflate().findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);
        mInviteWeixinFriends.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Calling onNewIntent directly reads the extras before the next line needs groupId. The
        // request is built only once, so a later new intent changes groupName but not the id the
        // request was given.
        onNewIntent(getIntent());
        shareRequest = new WxShareRequest(groupId);

        mWxAddLayout.setVisibility(View.INVISIBLE);
        loadShareUrl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        groupName = intent.getStringExtra(EXTRA_GROUP_NAME);
    }

    private class GetWxShareURLCallBackImpl implements InternetClient.NetworkCallback {

        @Override
        public void onSuccess(RequestBase requestBase, Object o) {
            handleResponse(requestBase, (WxShareResponse) o);
        }

        @Override
        public void onFailed(RequestBase requestBase) {
            // A transport failure shows the error stub without a toast, unlike an error response.
            Message.obtain(handler, 2, null).sendToTarget();
        }

        private void handleResponse(RequestBase requestBase, WxShareResponse response) {
            // An error-free response reaches the handler as case 1. An error response shows its
            // message as a toast and reaches the handler as case 2.
            if (response.error == null) {
                Message.obtain(handler, 1, response.data).sendToTarget();
            } else {
                toast(response.error.message);
                Message.obtain(handler, 2, null).sendToTarget();
            }
        }
    }

}
