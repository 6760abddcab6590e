/*
 * Offers a choice between verifying an account in a web page and adding it by hand, carrying
 * account details from the launching intent. onCreate sets the layout, binds the views, reads the
 * extras through onNewIntent, then sizes and fills the optional top banner. Account verification
 * opens WebViewActivity with the stored page address. Manual adding forwards the stored extras to
 * AccountCompleteActivity.
 */
package com.account.book.quanzi.personal.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.WebViewActivity;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.SysUtils;

public class AccountSelectSyncTypeActivity extends BaseActivity {
    @InjectView(R.id.ivTop)
    ImageView mIvTop;
    /**
     * 账户图片地址
     */
    private String imageUrl;
    /**
     * 账号认证页面地址
     */
    private String h5Url;
    private int accountType;
    private String accountName;
    private String subName;

    /**
     * Banner image and its link target; an empty or absent image hides the banner.
     */
    private String adImageUrl, adUrl;
    private int subType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sync_type);
        ButterKnife.inject(this);
        // Reusing onNewIntent keeps extras parsing in one place. Absent int extras become 0 and
        // absent strings stay null.
        onNewIntent(getIntent());
        showTopAd();
    }

    /**
     * Also runs when an existing instance receives a new intent, overwriting the fields. showTopAd
     * is called only from onCreate, so the banner keeps its first layout while its click handler
     * reads the newer adUrl.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        accountType = intent.getIntExtra("ACCOUNT_TYPE", 0);
        accountName = intent.getStringExtra("ACCOUNT_NAME");
        subName = intent.getStringExtra("SUBNAME");
        subType = intent.getIntExtra("SUBTYPE", 0);
        h5Url = intent.getStringExtra("duiba/pointsshop");
        imageUrl = intent.getStringExtra("IMAGE_URL");

        adImageUrl = intent.getStringExtra("AD_IMG");
        adUrl = intent.getStringExtra("AD_URL");
    }

    /**
     * 显示顶部广告
     */
    void showTopAd() {
        if (adImageUrl != null && !adImageUrl.equals("")) {
            mIvTop.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIvTop.getLayoutParams();
            // 按屏幕宽度等比例设置高度
            lp.height = (int) (0.34666666F * SysUtils.getScreenWidth(this));
            mIvTop.setLayoutParams(lp);
            ImageTools.displayImage(adImageUrl, mIvTop);
            mIvTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AccountSelectSyncTypeActivity.this, WebViewActivity.class);
                    intent.putExtra("WEB_URL", adUrl);
                    startActivitySlide(intent, true);
                }
            });
        } else {
            mIvTop.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.rl_account_sync)
    void onAccountSyncClick() {
        // 账户认证
        Intent intent = new Intent(AccountSelectSyncTypeActivity.this, WebViewActivity.class);
        intent.putExtra("WEB_URL", h5Url);
        intent.putExtra("TITLE", "账号认证");
        intent.putExtra("SHOW_SHARE", false);
        startActivity(intent);
    }

    @OnClick(R.id.rl_add_hand)
    void onAddAccountClick() {
        // 手动添加账户
        Intent intent = new Intent(this, AccountCompleteActivity.class);
        intent.putExtra("ACCOUNT_TYPE", accountType);
        intent.putExtra("ACCOUNT_NAME", accountName);
        intent.putExtra("SUBNAME", subName);
        intent.putExtra("SUBTYPE", subType);
        intent.putExtra("IMAGE_URL", imageUrl);

        intent.putExtra("AD_IMG", adImageUrl);
        intent.putExtra("AD_URL", adUrl);
        startActivity(intent);
    }
}
