/*
 * Lets the logged-in user share an invite link built from their login id through shareToWeixin
 * with argument 0, shareToWeixin with argument 1, or shareToWeibo. All three share rows use the
 * one onClick, which picks the call by view id. onCreate builds the link before any row is
 * clickable. It also registers success listeners with WXInfoManager and WeiBoInfoManager. Each
 * listener reports an InviteFriendEvent and calls PointUpService.pointUp when a share succeeds.
 */
package com.account.book.quanzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Serivce.PointUpService;
import com.account.book.quanzi.dao.WXInfoManager;
import com.account.book.quanzi.dao.WeiBoInfoManager;
import com.account.book.quanzi.entity.eventReport.InviteFriendEvent;
import com.account.book.quanzi.utils.ShareUtils;

public class RecommendActivity extends BaseActivity implements View.OnClickListener{
    private View backButton;

    private LinearLayout weixinShare=null;
    private LinearLayout pengyouquanShare=null;
    private LinearLayout weiboShare=null;

    /**
     * Null until onCreate builds it; onClick relies on it being set by then.
     */
    private  String shareUrl=null;

    @Override
    public void onClick(View view) {
        int id =view.getId();
        if(id == R.id.weixin_share){
            // The weixin_share row passes 0 and the pengyouquan_share row passes 1 to the same
            // method; the argument is the only difference.
            ShareUtils.getInstance(this).shareToWeixin(0, shareUrl);
        }
        else if(id == R.id.pengyouquan_share){
            ShareUtils.getInstance(this).shareToWeixin(1, shareUrl);
        }
        else if(id == R.id.weibo_share){
            ShareUtils.getInstance(this).shareToWeibo(shareUrl);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recommend);
        // getLoginInfo() must hold a user here; an id of 42, for example, gives ".../i/42".
        shareUrl = "https://app.example/i/" + getLoginInfo().id;
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendActivity.this.finish();
            }
        });

        weixinShare = (LinearLayout) findViewById(R.id.weixin_share);
        pengyouquanShare = (LinearLayout) findViewById(R.id.pengyouquan_share);
        weiboShare = (LinearLayout) findViewById(R.id.weibo_share);
        weiboShare.setOnClickListener(this);
        pengyouquanShare.setOnClickListener(this);
        weixinShare.setOnClickListener(this);

        // Both listeners do the same two things: report an InviteFriendEvent, then ask
        // PointUpService to add points.
        WXInfoManager.getWXInfoManager(this).setShareListener(new WXInfoManager.WXShareSuccessListener(){
            @Override
            public void onSuccess(){
                reportEvent(new InviteFriendEvent());
                new PointUpService(RecommendActivity.this).pointUp();
            }
        });


        WeiBoInfoManager.getWeiBoInfoManager(this).setShareListener(new WeiBoInfoManager.WeiBoShareSuccessListener(){
            @Override
            public void onSuccess() {
                reportEvent(new InviteFriendEvent());
                new PointUpService(RecommendActivity.this).pointUp();
            }
        });


    }
}
