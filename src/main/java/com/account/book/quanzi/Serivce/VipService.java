/*
 * Runs the exchange of 150 points for three months of VIP through a chain of dialogs. Cancelling
 * the score dialog opened by showVipShowDialog leads to the confirmation dialog, which
 * showMessageDialog can also open directly, and confirming there sends the exchange request. On
 * success the login info gets the new VIP dates, a success dialog shows the expiry date, the
 * cached point total drops by 150, and the OnResumeListener, if set, gets the new date. Otherwise
 * a not-enough-points dialog or a toast is shown.
 */
package com.account.book.quanzi.Serivce;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.ScoreSumRequest;
import com.account.book.quanzi.api.ScoreSumResponse;
import com.account.book.quanzi.api.VipRequest;
import com.account.book.quanzi.api.VipResponse;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.VipInfoDialog;
import com.account.book.quanzi.views.VipShowDialog;
import com.account.book.quanzi.views.VipSuccessDialog;
import com.michael.corelib.internet.InternetClient;

public class VipService implements MessageDialog.OnMessageDialogListener,VipShowDialog.OnVipShowDialogListener{

    private MessageDialog messageDialog;
    private BaseActivity activity;

    private VipInfoDialog vipInfoDialog = null;
    private VipSuccessDialog vipSuccessDialog = null;
    private VipShowDialog vipShowDialog = null;
    /**
     * Point total, first read from the "scoreSum" preference (0 if absent), then replaced by the
     * server value when loadScoreSum answers; only a successful exchange writes it back to
     * preferences.
     */
    private int scoreSum;
    private OnResumeListener resumeListener = null;
    private SharedPreferences.Editor editor  = null;

    public VipService(BaseActivity activity) {
        this.activity = activity;
        SharedPreferences sharedPreferences = activity.getSharedPreferences();
        scoreSum = sharedPreferences.getInt("scoreSum",0);
        editor = sharedPreferences.edit();
        initMessageDialog();
        // initVipInfoDialog runs before the score request in initVipShowDialog, so the
        // not-enough-points dialog shows the cached total and is not updated afterwards.
        initVipInfoDialog();
        initVipShowDialog();
        initVipSuccessDialog();
    }

    private void initMessageDialog() {
        messageDialog = new MessageDialog(activity);
        messageDialog.setTitleText("即将消耗150积分兑换三个月VIP特权");
        messageDialog.setCancelText("取消");
        messageDialog.setCommitText("确定");
        messageDialog.setDialogListener(this);
    }

    private void initVipInfoDialog() {
        vipInfoDialog = new VipInfoDialog(activity);
        vipInfoDialog.setTitle("积分不足");
        vipInfoDialog.setContent("兑换一次需要150积分，快去做任务赚积分吧~");
        vipInfoDialog.setButtonText("去赚积分");
        vipInfoDialog.setIcon(R.drawable.vip_lessmarks);
        vipInfoDialog.setScore(scoreSum);
    }

    private void initVipSuccessDialog() {
        vipSuccessDialog = new VipSuccessDialog(activity);
        vipSuccessDialog.setAvatar(activity.getLoginInfo().avatar230, activity.getImageLoader());
    }

    private void initVipShowDialog() {
        // The reply's callback sets the text on vipShowDialog, which is assigned on the next
        // lines; until a reply arrives, that dialog shows the cached total set below.
        loadScoreSum();
        vipShowDialog = new VipShowDialog(activity);
        vipShowDialog.setOnVipShowDialogListener(this);
        vipShowDialog.setScoreText("" + scoreSum);
    }

    private void requestVip() {
        final VipRequest vipRequest = new VipRequest();
        InternetClient.getInstance(activity).sendLightRequest(vipRequest, new InternetClient.NetLightCallBack<VipResponse>() {

            @Override
            public void onNetworkError() {
                activity.toast("网络连接出错，请稍后再试");
            }

            @Override
            public void onResponse(VipResponse response) {
                if (response.error != null || response.getData() == null) {
                    activity.toast("网络连接出错，请稍后再试");
                    return;
                }
                LoginInfoDAO.LoginInfo loginInfo = activity.getLoginInfo();

                // State 1 means the exchange succeeded, and only then are the VIP fields updated.
                // Login info is written back for every reply that carries data.
                if (response.getData().getExchangeResult() == 1) {
                    loginInfo.vipInfo.state = response.getData().getExchangeResult();
                    loginInfo.vipInfo.expireTime = response.getData().getExpireTime();
                    loginInfo.vipInfo.startTime = response.getData().getStartTime();
                }
                activity.getLoginInfoDAO().writeLoginInfo(loginInfo);
                if (response.getData().getExchangeResult() == 1) {
                    // Long.parseLong needs the expire time as a numeric timestamp string; any
                    // other text throws NumberFormatException inside this callback.
                    vipSuccessDialog.setExpireDate(
                            DateUtils.formatDateDash(Long.parseLong(response.getData().getExpireTime())));      //根据时间戳返回年月日
                    vipSuccessDialog.show();
                    // scoreSum -= 150 updates the field and stores the new value in one step, so
                    // 400 becomes 250; the server is not asked again.
                    editor.putInt("scoreSum",scoreSum -=150);
                    editor.commit();
                    if(resumeListener != null){
                        resumeListener.onVipExchanged(DateUtils.formatDateDash(Long.parseLong(response.getData().getExpireTime())));
                    }
                } else {
                    // Result 2 shows the not-enough-points dialog and 3 a toast saying membership
                    // would exceed two years. Any other result shows nothing, though login info
                    // was already written above.
                    if (response.getData().getExchangeResult() == 2) {
                        vipInfoDialog.show();
                    } else if (response.getData().getExchangeResult() == 3) {
                        Toast.makeText(activity, "会员时间超过两年", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    private void loadScoreSum() {
        InternetClient.getInstance(activity).sendLightRequest(new ScoreSumRequest(), new InternetClient.NetLightCallBack<ScoreSumResponse>() {


            @Override
            public void onNetworkError() {

            }

            @Override
            public void onResponse(ScoreSumResponse response) {
                // A network error or an error reply leaves scoreSum and the dialog as they were.
                if (response.error == null) {
                    if(response.getData() != null)
                    {
                        scoreSum = response.data.getScoreSum();
                        vipShowDialog.setScoreText(""+scoreSum);
                    }
                }
            }
        });
    }
    public void showVipShowDialog(){
        vipShowDialog.show();
    }
    public void setOnResumeListener(OnResumeListener resumeListener){
        this.resumeListener = resumeListener;
    }

    public void showMessageDialog(){
        messageDialog.show();
    }
    
    /**
     * Cancelling the score dialog is the way into the exchange: it opens the confirmation dialog
     * first, then closes the score dialog.
     */
    @Override
    public void onVipShowCancel() {
        messageDialog.show();
        vipShowDialog.dismiss();
    }
    @Override
    public void onMessageDialogCommit() {
        messageDialog.dismiss();
        requestVip();
    }

    /**
     * Called after a successful exchange with the new expiry date, formatted by
     * DateUtils.formatDateDash; set through setOnResumeListener.
     */
    public interface OnResumeListener{
        void onVipExchanged(String expireDate);

    }
}
