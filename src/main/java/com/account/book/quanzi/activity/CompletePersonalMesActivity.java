/*
 * Collects a nickname and sex after registration, saves them locally, then moves on to the next
 * screen. onComplete checks the trimmed nickname, sends the name request, writes name and sex into
 * the stored login info, and creates a personal book at most once per activity instance. Network
 * results return as handler messages. Code 1 follows a successful name update and sends the sex
 * request. Code 2 follows a successful sex update, and code 3 follows any network failure. Both 2
 * and 3 pick the next screen: the database upgrade screen, data initialization, or home.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.ProfileSetNameRequest;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.api.SexRequest;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.utils.StringUtils;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class CompletePersonalMesActivity extends BaseActivity {

    @InjectView(R.id.iv_select_men)
    ImageView ivSelectMen;

    @InjectView(R.id.iv_select_women)
    ImageView ivSelectWomen;

    @InjectView(R.id.et_nickname)
    EditText etNickname;

    @InjectView(R.id.iv_personal_mes_men)
    ImageView ivPersonalMesMen;

    @InjectView(R.id.iv_personal_mes_women)
    ImageView ivPersonalMesWomen;

    @InjectView(R.id.tv_men)
    TextView tvMen;

    @InjectView(R.id.tv_women)
    TextView tvWomen;

    private DataDAO dataDao;

    /**
     * Defaults to 1 when the preference is missing; the handler compares it with the open
     * database's version to decide whether an upgrade screen is needed.
     */
    private int databaseVersion;
    /**
     * Starts at 1, and onCreate calls selectMen, so the UI matches this value before any tap.
     */
    private int sex = 1;//男:1 女:2
    private String nickname;

    private boolean isTourist;
    private LoginInfoDAO.LoginInfo loginInfo;
    private ProfileSetNameRequest nameRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_personal_mes);
        loginInfo = getLoginInfo();
        databaseVersion = getSharedPreferences().getInt("DATABASE_VERSION", 1);
        isTourist = getIntent().getBooleanExtra("IS_TOURIST", false);
        ButterKnife.inject(this);
        // Pre-fills the nickname only when a WeChat nickname exists and is non-empty; otherwise
        // the field keeps its layout default.
        if(loginInfo.weixinInfo != null && !TextUtils.isEmpty(loginInfo.weixinInfo.nickname)) {
            etNickname.setText(loginInfo.weixinInfo.nickname);
        }
        selectMen();
    }

    @OnClick(R.id.iv_personal_mes_men)
    public void onSelectMen() {
        selectMen();
    }

    /**
     * Sets sex and swaps both images, both label colours and both check marks; onSelectWomen
     * mirrors this with every value reversed.
     */
    private void selectMen () {
        sex = 1;

        ivPersonalMesWomen.setImageResource(R.drawable.complete_personal_mes_women_off);
        ivPersonalMesMen.setImageResource(R.drawable.complete_personal_mes_men_on);

        tvMen.setTextColor(Color.parseColor("#000000"));
        tvWomen.setTextColor(Color.parseColor("#999999"));

        ivSelectMen.setVisibility(View.VISIBLE);
        ivSelectWomen.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_personal_mes_women)
    public void onSelectWomen() {
        sex = 2;

        ivPersonalMesMen.setImageResource(R.drawable.complete_personal_mes_men_off);
        ivPersonalMesWomen.setImageResource(R.drawable.complete_personal_mes_women_on);

        ivSelectWomen.setVisibility(View.VISIBLE);
        tvMen.setTextColor(Color.parseColor("#999999"));
        tvWomen.setTextColor(Color.parseColor("#000000"));
        ivSelectMen.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_complete)
    public void onComplete() {
        // Trimming means input of only spaces, such as "   ", becomes empty and is rejected by
        // isBlank below.
        nickname = etNickname.getText().toString().trim();
        if(StringUtils.isBlank(nickname)){
            toast("昵称不能为空");
            return;
        }
        // The request is only queued here; the local writes below run at once, whatever the
        // network outcome.
        sendNetRequest(new ProfileSetNameRequest(nickname), new ProfileUpdateNickNameCallbackImpl());
        // This local variable shadows the field; the handler's loading check reads the field set
        // in onCreate, not this object.
        LoginInfoDAO.LoginInfo loginInfo = getLoginInfo();
        loginInfo.register = false;
        loginInfo.name = nickname;
        loginInfo.sex = sex;
        getLoginInfoDAO().writeLoginInfo(loginInfo);

        // The null check limits book creation to the first successful tap in this activity
        // instance. For example, nickname "Tom" gives a book named "Tom个人账本".
        if (dataDao == null) {
            dataDao = new DataDAO(this);//创建个人账本
            dataDao.createBook(loginInfo.name + "个人账本", 1);
        }
    }

    /**
     * A network failure posts code 3. A success with no error posts code 1, which leads to the sex
     * request. An error in the response only toasts its message and leaves the user on this
     * screen.
     */
    private class ProfileUpdateNickNameCallbackImpl implements InternetClient.NetworkCallback<QuanZiResponseBase> {

        @Override
        public void onFailed(RequestBase<QuanZiResponseBase> request) {
            Message.obtain(handler, 3).sendToTarget();
        }

        @Override
        public void onSuccess(RequestBase<QuanZiResponseBase> request, QuanZiResponseBase response) {
            handleResponse(request, response);
        }

        private void handleResponse(RequestBase<QuanZiResponseBase> request, QuanZiResponseBase response) {
            if(response.error == null) {
                Message.obtain(handler, 1).sendToTarget();
            } else {
                toast(response.error.message);
            }
        }
    }

    /**
     * Same shape as the name callback, except that a success posts code 2 and so moves straight on
     * to the next screen.
     */
    private class ProfileUpdateSexCallbackImpl implements InternetClient.NetworkCallback<QuanZiResponseBase> {

        @Override
        public void onFailed(RequestBase<QuanZiResponseBase> request) {
            Message.obtain(handler, 3).sendToTarget();
        }

        @Override
        public void onSuccess(RequestBase<QuanZiResponseBase> request, QuanZiResponseBase response) {
            handleResponse(request, response);
        }

        private void handleResponse(RequestBase<QuanZiResponseBase> request, QuanZiResponseBase response) {
            if(response.error == null) {
                Message.obtain(handler, 2).sendToTarget();
            } else {
                toast(response.error.message);
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    SexRequest sexRequest = new SexRequest(sex);
                    sendNetRequest(sexRequest, new ProfileUpdateSexCallbackImpl());
                    break;
                case 3:
                    toast("网络错误，请稍后再试");
                    // falls through: continue into the app after a network error
                case 2:
                    Intent i;
                    // Compares the saved version with the open database's version. For example, a
                    // saved 1 against an open version of 3 routes to DataBaseUpgradeActivity;
                    // equal versions fall through to the loading check.
                    if (databaseVersion < BookDBHelper.getInstance(getBaseContext()).getReadableDatabase().getVersion()) {
                        i = new Intent(CompletePersonalMesActivity.this, DataBaseUpgradeActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from
                        // the next screen cannot return here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    } else if(loginInfo.loading) {
                        i = new Intent(CompletePersonalMesActivity.this, InitPersonalDataActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivitySlide(i, true);
                    } else {
                        i = new Intent(CompletePersonalMesActivity.this, HomeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    }
                    break;
            }
        }
    };
}
