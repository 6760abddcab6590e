/*
 * Lets the user share the app to WeChat moments, QQ zone or Weibo. After a share reports success,
 * it logs the platform with a ShareLogRequest and closes the activity when the log reply has no
 * error. WeChat and Weibo successes arrive through listeners registered on WXInfoManager and
 * WeiBoInfoManager in onCreate. QQ zone results arrive through onActivityResult, which posts
 * message 3 to mHandler. The title, summary, link and image fields feed all three share paths.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.SendCodeResponse;
import com.account.book.quanzi.api.ShareLogRequest;
import com.account.book.quanzi.dao.WXInfoManager;
import com.account.book.quanzi.dao.WeiBoApiManager;
import com.account.book.quanzi.dao.WeiBoInfoManager;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class UnlockFeatureActivity extends BaseActivity implements View.OnClickListener {
    private String mLogTag = "UnlockFeatureActivity";
    private View mMomentsLayout;
    private View mQqzoneLayout;
    private View mWeiboLayout;
    // 下面几个参数 在分享时使用
    private String mBrochureUrl = "http://share.example/brochure";
    private String mShareImageUrl = "http://img.example/share-icon.jpg";
    private String mShareTitle = "圈子账本";
    private String mShareSummary = "给你们安利一个棒棒哒记账app，圈子账本，用它记帐简直完美";

    /**
     * Receives QQ SDK results; created in onCreate before any share can start.
     */
    private BaseUiListener mUiListener = null;
    private View mBackView;
    private Tencent mTencent;

    /**
     * Replaced by a fresh request tagged with the platform each time a share succeeds.
     */
    private ShareLogRequest mShareLogRequest = null;

    /**
     * 分享到朋友圈
     */
    private void shareToMoments(String shareUrl) {
        // WeChat gets a bitmap thumbnail decoded from resources, not the image URL that QQ zone
        // uses.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
        // 1：表示朋友圈
        WeixinApiManager.WxShareWebpageObject(this, shareUrl,
                mShareTitle, mShareSummary, bitmap, 1);
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQzone() {
        final Bundle bundle = new Bundle();
        //分享的类型。
        bundle.putInt("req_type", 1);
        //分享的标题。
        bundle.putString("title", mShareTitle);
        //分享的消息摘要
        bundle.putString("summary", mShareSummary);
        //这条分享消息被好友点击后的跳转URL。
        bundle.putString("targetUrl", mBrochureUrl);
        //分享的图片, 以ArrayList<String>的类型传入。
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(mShareImageUrl);
        bundle.putStringArrayList("imageUrl", imageUrls);
        // A new Tencent instance is created on each QQ share and kept in mTencent so that
        // onActivityResult can forward results to it.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // The share call is posted to the QQ SDK's main handler rather than run directly.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQzone(UnlockFeatureActivity.this, bundle, mUiListener);
            }
        });
    }

    /**
     * 分享到微博
     */
    public void shareToWeibo() {
        // Weibo gets the same decoded icon together with the brochure link, title and summary.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_icon);
        WeiBoApiManager.sendWeiboMessage(UnlockFeatureActivity.this, mBrochureUrl, mShareTitle, mShareSummary, bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mTencent stays null until a QQ share has been started, so forwarding is skipped before
        // then.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        // Called on every result, including requests unrelated to QQ.
        Tencent.handleResultData(data, mUiListener);
        // QQ空间分享返回
        if (requestCode == 10104) {
            // mHandler turns this message into the qq share log request.
            Message.obtain(mHandler, 3).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.moments_layout:
                shareToMoments(mBrochureUrl);
                break;
            case R.id.qqzone_layout:
                shareToQzone();
                break;
            case R.id.weibo_layout:
                shareToWeibo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_feature);
        mBackView = findViewById(R.id.back);
        mMomentsLayout = findViewById(R.id.moments_layout);
        mQqzoneLayout = findViewById(R.id.qqzone_layout);
        mWeiboLayout = findViewById(R.id.weibo_layout);
        mBackView.setOnClickListener(this);
        mMomentsLayout.setOnClickListener(this);
        mQqzoneLayout.setOnClickListener(this);
        mUiListener = new BaseUiListener();
        mWeiboLayout.setOnClickListener(this);
        mShareLogRequest  = new ShareLogRequest();
        // Each listener starts a share log request with its own new callback: WeChat is tagged
        // weixin and Weibo is tagged weibo.
        WXInfoManager.getWXInfoManager(UnlockFeatureActivity.this).setShareListener(new WXInfoManager.WXShareSuccessListener() {
            @Override
            public void onSuccess() {
                mShareLogRequest = new ShareLogRequest();
                mShareLogRequest.setToPlatform("weixin");
                sendNetRequest(mShareLogRequest, new ShareLogCallbackImpl());

            }
        });
        WeiBoInfoManager.getWeiBoInfoManager(UnlockFeatureActivity.this).setShareListener(new WeiBoInfoManager.WeiBoShareSuccessListener() {
            @Override
            public void onSuccess() {
                mShareLogRequest = new ShareLogRequest();
                mShareLogRequest.setToPlatform("weibo");
                sendNetRequest(mShareLogRequest, new ShareLogCallbackImpl());
            }
        });
        // onNewIntent only calls super, so this call adds no handling of the launch intent.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


    /**
     * super.dispatchMessage runs first; only message 3 is handled here, and other codes are
     * ignored.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // QQ空间分享完成
                case 3:
                    mShareLogRequest = new ShareLogRequest();
                    mShareLogRequest.setToPlatform("qq");
                    sendNetRequest(mShareLogRequest, new ShareLogCallbackImpl());
                    break;
            }
        }
    };

    /**
     * 分享成功后 统计分享平台的回调类
     */
    private class ShareLogCallbackImpl implements InternetClient.NetworkCallback {
        /**
         * A failed log request is ignored, so the activity stays open.
         */
        @Override
        public void onFailed(RequestBase request) {

        }

        @Override
        public void onSuccess(RequestBase request, Object result) {
            handleShareLogResponse(request, (SendCodeResponse) result);
        }

        /**
         * A reply with an error shows its message as a toast and keeps the activity open;
         * otherwise the activity finishes.
         */
        public void handleShareLogResponse(RequestBase<SendCodeResponse> request, SendCodeResponse rsp) {
            if (rsp.error != null) {
                toast(rsp.error.message);
            } else {
                finish();
            }
        }
    }


    /**
     * Only logs QQ results, except onError, which also closes the activity.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
            Log.d(mLogTag, "失败");
        }

        @Override
        public void onComplete(Object result) {
            Log.d(mLogTag, "成功");
        }

        @Override
        public void onError(UiError uiError) {
            finish();
            Log.d(mLogTag, "失败");
        }
    }

}
