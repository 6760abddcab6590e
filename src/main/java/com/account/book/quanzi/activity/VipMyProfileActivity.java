/*
 * Shows the user's VIP state and point balance, and lets the user exchange points for VIP through
 * a VipService that reports back in onVipExchanged. onCreate binds the views and loads the cached
 * login info. It then handles the launch intent as if it were a new one: it reads the passed score
 * and sends one request for the VIP state and one for the score sum. The VIP reply is copied into
 * the cached login info and saved before the UI is redrawn. Both replies are posted on EventBus
 * for other screens, and onResume redraws the VIP part from the cached state.
 */
package com.account.book.quanzi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Serivce.VipService;
import com.account.book.quanzi.api.CheckVipStateRequest;
import com.account.book.quanzi.api.CheckVipStateResponse;
import com.account.book.quanzi.api.ScoreSumRequest;
import com.account.book.quanzi.api.ScoreSumResponse;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.entity.eventReport.ExceptionEvent;
import com.account.book.quanzi.personal.eventBusEvent.UpdateDiscoveryScoreEvent;
import com.account.book.quanzi.personal.eventBusEvent.UpdateDiscoveryVipEvent;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.MyLog;
import com.michael.corelib.internet.InternetClient;

import org.greenrobot.eventbus.EventBus;

public class VipMyProfileActivity extends BaseActivity implements VipService.OnResumeListener {

    private LoginInfoDAO.LoginInfo loginInfo = null;
    private VipService vipService = null;
    private Context context;
    /**
     * This is the point total shown in the header. It starts from the intent extra and is replaced
     * by the server value when the score request succeeds.
     */
    private int  scoreSum;

    @InjectView(R.id.back)
    View mBack = null;
    @InjectView(R.id.vip_head_img)
    ImageView headView = null;
    @InjectView(R.id.vip_head_img_bg)
    View headViewbg = null;
    @InjectView(R.id.vip_show)
    TextView show = null;
    @InjectView(R.id.un_open_info)
    TextView unOpen = null;
    @InjectView(R.id.profile_vip_success_date)
    TextView vipDate = null;
    @InjectView(R.id.exchange_vip)
    TextView btnExchange = null;
    @InjectView(R.id.ll_vip_date)
    LinearLayout linearLayoutVipDate = null;
    @InjectView(R.id.score_have)
    TextView score_have;

    @OnClick(R.id.back)
    void onBackClick(){
        finish();
    }

    /**
     * 标记vip的更新点
     */
    public void updateVipUi(int vipState) {
        // Only state 1 counts as VIP. Any other value, including 0, shows the not-open layout and
        // hides the date row.
        if (vipState == 1) {
            //vip_success
            headViewbg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vip_success));
            show.setBackgroundColor(getResources().getColor(R.color.vip_bg));
            unOpen.setVisibility(View.GONE);
            linearLayoutVipDate.setVisibility(View.VISIBLE);
            // expireTime is kept as a string and parsed to a long here, so a non-numeric value
            // throws NumberFormatException.
            vipDate.setText(DateUtils.formatDateDash(Long.parseLong(loginInfo.vipInfo.expireTime)));
            btnExchange.setText("续费（150积分/3月）");
        } else {
            headViewbg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.un_open_vip));
            show.setBackgroundColor(getResources().getColor(R.color.un_vip_bg));
            unOpen.setVisibility(View.VISIBLE);
            linearLayoutVipDate.setVisibility(View.GONE);
            btnExchange.setText("兑换（150积分/3月）");
        }
    }

    /**
     * 兑换成功后显示新的到期日期
     */
    @Override
    public void onVipExchanged(String expireDate) {
        // Only the date view is set here. The event carries state 1 together with the already
        // formatted expiry text.
        vipDate.setText(expireDate);
        //设置两个头部的同时进去到vip状态在发现页面中
        EventBus.getDefault().post(new UpdateDiscoveryVipEvent(1,expireDate));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the VIP layout is first drawn from the cached
        // login info. It relies on context having been set in onCreate.
        updateVipUi(loginInfo.vipInfo.state);
    }

    @OnClick(R.id.exchange_vip)
    void onExchangeClick(){
        vipService.showMessageDialog();
    }


    /**
     * The score shown is the one from the intent. The text is overwritten when the score request
     * succeeds.
     */
    void refreshHeader(){
        //从LoginInfo获取到基本数据的解析
        ImageTools.displayCircleImage(loginInfo.avatar230,headView);
        score_have.setText("已有：" + scoreSum + "积分");
    }


    //发送的网络请求
    public void requestVipAndScore( ){
        postNetRequest(new CheckVipStateRequest(), new InternetClient.NetLightCallBack<CheckVipStateResponse>() {
            @Override
            public void onNetworkError() {

            }

            @Override
            public void onResponse(CheckVipStateResponse checkVipStateResponse) {
                // A reply with an error or no data leaves the cached state and the UI unchanged.
                // Network errors on this request are ignored.
                if (checkVipStateResponse.error != null || checkVipStateResponse.getData() == null) {
                    return;
                }
                // The three values go into the shared loginInfo object and are written to disk, so
                // onResume and later launches see the server state.
                loginInfo.vipInfo.state = checkVipStateResponse.getData().getVipState();
                loginInfo.vipInfo.expireTime = checkVipStateResponse.getData().getExpireTime();
                loginInfo.vipInfo.startTime = checkVipStateResponse.getData().getStartTime();
                //写入文件中
                getLoginInfoDAO().writeLoginInfo(loginInfo);
                //更新两个界面中的vip状态
                updateVipUi(loginInfo.vipInfo.state);
                EventBus.getDefault().post(new UpdateDiscoveryVipEvent(checkVipStateResponse.getData().getVipState(),checkVipStateResponse.getData().getExpireTime()));
            }
        });
        postNetRequest(new ScoreSumRequest(), new InternetClient.NetLightCallBack<ScoreSumResponse>() {
            @Override
            public void onNetworkError() {
                // Only this request reports a failure event. The score text keeps its previous
                // value.
                reportEvent(new ExceptionEvent("xiaoming",TAG,"ScoreSumRequest fail"));
            }

            @Override
            public void onResponse(ScoreSumResponse scoreSumResponse) {
                if(scoreSumResponse.error == null&&scoreSumResponse.getData() != null) {
                    scoreSum = scoreSumResponse.getData().getScoreSum();
                    score_have.setText("已有：" + scoreSum + "积分");
                    // The total is also stored under the key scoreSum. commit writes
                    // synchronously.
                    SharedPreferences.Editor editor = getSharedPreferences().edit();
                    editor.putInt("scoreSum", scoreSum);
                    editor.commit();
                    MyLog.info(TAG, "editor.templateCommit()");
                    EventBus.getDefault().post(new UpdateDiscoveryScoreEvent(scoreSum));
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_my_profile);

        // Views must be injected before anything touches them. context and loginInfo must be set
        // before onNewIntent, because its replies update loginInfo and updateVipUi reads context.
        ButterKnife.inject(this);
        context = this;
        loginInfo = getLoginInfo();
        vipService  = new VipService(this);

        vipService.setOnResumeListener(this);
        // onNewIntent is called by hand, so the first launch reads the extra and sends the
        // requests the same way a re-delivered intent does.
        onNewIntent(getIntent());

        refreshHeader();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives 0 points.
        scoreSum = intent.getIntExtra("scoreSum", 0);
        requestVipAndScore();
    }
}
