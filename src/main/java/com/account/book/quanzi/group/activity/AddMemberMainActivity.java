/*
 * Menu for adding group members. onCreate binds the option rows, reads the group id and name
 * through onNewIntent, and requests WeChat share data. The reply reaches the handler as message 1
 * and is kept in wxShareData. Later taps either share that URL to WeChat or open
 * AddMemberByUserActivity or AddMemberByOtherGroupActivity with the group id passed on.
 */
package com.account.book.quanzi.group.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.WxShareRequest;
import com.account.book.quanzi.api.WxShareResponse;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

/**
 * 添加成员主界面
 *
 */
public class AddMemberMainActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Key "GROUP_ID", the same key under which the two started activities read the group id.
     */
    public static String EXTRA_GROUP_ID = "GROUP_ID";

    public static String EXTRA_GROUP_NAME = "GROUP_NAME";

    @InjectView(R.id.wx_add_layout)
    RelativeLayout mWxAddLayout; // 微信邀请

    @InjectView(R.id.add_member_by_user_layout)
    RelativeLayout mAddMemberByUserLayout;// 手工输入

    @InjectView(R.id.add_member_by_address_layout)
    RelativeLayout mAddMemberByAddressLayout; // 本地通讯录

    @InjectView(R.id.other_group_add_layout)
    RelativeLayout mOtherGroupAddLayout; // 其他圈子加入

    @InjectView(R.id.back)
    ImageView mBack; // 退出

    String groupId = null;
    String groupName = null;

    /**
     * Stays null until the share request succeeds; until then the WeChat row does nothing.
     */
    private WxShareResponse.WxShareResponseData wxShareData;
    private WxShareRequest wxShareRequest = null;

    /**
     * handler处理消息
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {

            // Only message 1 has a case; message 2, posted by onFailed, matches none and is
            // dropped.
            switch (msg.what) {
                case 1: // 获取分享的URL
                    wxShareData = (WxShareResponse.WxShareResponseData) msg.obj;
                    break;
            }
        }
    };

    /**
     * The invite text joins the logged-in user's name and groupName, so groupName comes from the
     * intent.
     */
    private void shareToWx(String url) {
        WeixinApiManager.WxShareWebpageObject(
                this,
                url,
                "圈子账本",
                getLoginInfo().name + "邀请你加入" + groupName + "，一起记账。快来体验吧!(有效期一天)",
                BitmapFactory.decodeResource(this.getResources(), R.drawable.invite_logo),
                0);
    }


    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.back: // 退出
                finish();
                break;

            case R.id.wx_add_layout: // 微信邀请
                // Tapping before the share data arrives, or after the request failed, does
                // nothing.
                if (wxShareData != null) {
                    shareToWx(wxShareData.shareUrl);
                }
                break;
            case R.id.add_member_by_user_layout: // 手工输入
                intent = new Intent(AddMemberMainActivity.this,
                        AddMemberByUserActivity.class);
                intent.putExtra(EXTRA_GROUP_ID, groupId);
                startActivitySlide(intent, true);
                break;


            case R.id.other_group_add_layout: // 其它圈子添加
                intent = new Intent(AddMemberMainActivity.this,
                        AddMemberByOtherGroupActivity.class);
                intent.putExtra(EXTRA_GROUP_ID, groupId);
                startActivitySlide(intent, true);
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmembermain);
        ButterKnife.inject(this);
        mWxAddLayout.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mAddMemberByUserLayout.setOnClickListener(this);
        mAddMemberByAddressLayout.setOnClickListener(this);
        mOtherGroupAddLayout.setOnClickListener(this);
        // onNewIntent has to run before the share request is built, because the request uses
        // groupId.
        onNewIntent(getIntent());
        wxShareRequest = new WxShareRequest(groupId);
        sendNetRequest(wxShareRequest, new GetWxShareURLCallBackImpl());
    }

    @Override
    protected void onNewIntent(Intent intent) {

        groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        groupName = intent.getStringExtra(EXTRA_GROUP_NAME);
    }

    /**
     * 获取微信分享的url
     */
    private class GetWxShareURLCallBackImpl implements InternetClient.NetworkCallback {

        @Override
        public void onSuccess(RequestBase request, Object suc) {
            onWxShareResponse(request, (WxShareResponse) suc);
        }

        public void onWxShareResponse(RequestBase<WxShareResponse> request,
                                      WxShareResponse response) {

            // Error replies only show a toast, and wxShareData stays null.
            if (response.error == null) {
                Message.obtain(handler, 1, response.data).sendToTarget();
            } else {
                toast(response.error.message);
            }

        }

        @Override
        public void onFailed(RequestBase request) {

            Message.obtain(handler, 2, null).sendToTarget();

        }

    }
}
