/*
 * Shows the signed-in user's own page: display name, round avatar, the count of days spent
 * bookkeeping, and rows that open help, recommend, about, market rating, settings, security
 * settings and the personal card page. onCreate reads cached JSON from shared preferences, wires
 * every click listener and sets the name through onNewIntent. onResume re-reads login info, shows
 * the avatar and, when none is stored, fetches the profile once through profileRequest. It also
 * refreshes the cached score total. Drawing the avatar and logging out both go through a
 * main-looper handler. Logging out needs confirmation in a dialog: its commit posts message 6,
 * which broadcasts an ExitEvent, opens the splash screen and clears the gesture password flag.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.EventBusEvent.ExitEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.api.BtnResponse;
import com.account.book.quanzi.api.CreateDayRequest;
import com.account.book.quanzi.api.CreateDayResponse;
import com.account.book.quanzi.api.MyProfileRequest;
import com.account.book.quanzi.api.MyProfileResponse;
import com.account.book.quanzi.api.ScoreSumRequest;
import com.account.book.quanzi.api.ScoreSumResponse;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.DocumentEntity;
import com.account.book.quanzi.entity.eventReport.ExceptionEvent;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.LoadingDialog;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.SkipLayoutView;
import com.google.gson.Gson;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, as the listener for the logout confirmation dialog and as the
 * network callback for the profile request.
 */
public class MyProfileActivity extends BaseActivity implements View.OnClickListener,
        MessageDialog.OnMessageDialogListener, InternetClient.NetworkCallback {
    private View backView = null;

    private ImageView headImage = null;
    private TextView nameView = null;
    private RelativeLayout topLayout = null;
    private TextView dayTimeView;

    // 退出登陆相关
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    /**
     * Taken from login info in onResume and replaced by the profile response; handler message 1
     * draws whatever value it holds when that message runs.
     */
    private String avatarUrl = null;

    /**
     * Non-null while a profile request is pending, and onResume sends one only when it is null.
     * onFailed and handleProfileResponse both reset it, so a later resume can try again.
     */
    private MyProfileRequest profileRequest = null;

    private SkipLayoutView settingsView = null;
    private View recommendedView = null;
    private View helpView = null;
    private View aboutUsView = null;
    private View gradeView = null;

    // 手势密码
    private View secureSettingView = null;

    // 登陆相关
    private LoginInfoDAO.LoginInfo loginInfo = null;
    private String displayName = null;

    private TextView exitView = null;
    private MessageDialog exitDialog = null;

    /**
     * Starts from the cached "scoreSum" preference in onResume and is replaced by the server
     * total, which is then written back to that preference.
     */
    private int scoreSum = 0;

    /**
     * Shown as "坚持记账N天啦"; for example, 12 gives "坚持记账12天啦".
     */
    private int accountingDays = 0;

    private BtnResponse.Finance finance = null;
    private BtnResponse.JiedianqianBean jiedianqian = null;
    private String financeJson = null;
    private String jiedianqianJson = null;
    /**
     * Used to parse DOCUMENT_CONFIG; the finance parsing in onCreate uses its own local instance.
     */
    private Gson gson = null;

    private ScrollView scrollView = null;

    private LoadingDialog loadingDialog = null;

    /**
     * Bound to the main looper, so drawing the avatar and the logout steps run on the UI thread
     * even when they are posted from network callbacks. Message 1 draws avatarUrl into headImage,
     * message 6 logs out, and any other code is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    ImageTools.displayCircleImage(avatarUrl, headImage);
                    break;
                case 6:
                    // 退出登陆
                    EventBus.getDefault().post(new ExitEvent());
                    // The ExitEvent is posted before the splash screen starts, so subscribers
                    // receive it first.
                    startActivityFade(SplashActivity.class);
                    // commit writes synchronously, so the cleared flag is on disk before the
                    // handler returns.
                    prefsEditor.putBoolean("GESTURE_PASSWORD", false);
                    prefsEditor.commit();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every close, including one from the back view, plays the slide-in-from-left and
     * slide-out-to-right transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    /**
     * Picks the branch by comparing the clicked view with the stored fields, so each branch relies
     * on onCreate having assigned that field. The logout branch only shows the dialog; nothing is
     * cleared until onMessageDialogCommit runs.
     */
    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == helpView) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("WEB_URL", BaseConfig.helpUrl);
            intent.putExtra("TITLE", "帮助");
            startActivitySlide(intent, true);
            ZhugeApiManager.zhugeTrack(MyProfileActivity.this, "212_我的_使用帮助");
        } else if (v == recommendedView) {
            ZhugeApiManager.zhugeTrack(MyProfileActivity.this, "212_我的_推荐给大家");
            startActivitySlide(new Intent(this, RecommendActivity.class), true);
        } else if (v == aboutUsView) {
            ZhugeApiManager.zhugeTrack(MyProfileActivity.this, "212_我的_关于我们");
            startActivitySlide(new Intent(this, AboutUsActivity.class), true);
        } else if (v == gradeView) {
            // Opens the market page through HuaweiSplashConfig.openMarket, and unlike the other
            // rows it logs no tracking event.
            HuaweiSplashConfig.openMarket(this);
        } else if (v == settingsView) {
            startActivitySlide(new Intent(this, SettingsActivity.class), true);
        } else if (v == secureSettingView) {
            startActivitySlide(new Intent(this, SecureSettingsActivity.class), true);
        } else if (v == topLayout) {
            ZhugeApiManager.zhugeTrack(MyProfileActivity.this, "212_我的_名片页");
            startActivitySlide(new Intent(this, PersonalInfoActivity.class), true);
        } else if (v == exitView) {
            ZhugeApiManager.zhugeTrack(MyProfileActivity.this, "212_我的_退出登录");
            exitDialog.show();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);

        prefs = getSharedPreferences();
        prefsEditor = prefs.edit();

        // Each value is null when it has never been stored. Only the finance string decides which
        // branch runs below.
        financeJson = prefs.getString("finance", null);
        jiedianqianJson = prefs.getString("jiedianqian", null);

        // When no finance JSON is cached, empty beans are created so that both fields hold
        // objects.
        if (!StringUtils.isBlank(financeJson)) {
            Gson gson = new Gson();
            finance = gson.fromJson(financeJson,
                    BtnResponse.Finance.class);
            jiedianqian = gson.fromJson(jiedianqianJson,
                    BtnResponse.JiedianqianBean.class);
        } else {
            finance = new BtnResponse.Finance();
            jiedianqian = new BtnResponse.JiedianqianBean();
        }

        // Must be set before the onNewIntent call at the end of onCreate, which reads the name
        // from it.
        loginInfo = getLoginInfo();

        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        nameView = (TextView) findViewById(R.id.my_name);
        dayTimeView = (TextView) findViewById(R.id.day_time);
        headImage = (ImageView) findViewById(R.id.my_setting_head);
        topLayout.setOnClickListener(this);

        settingsView = (SkipLayoutView) findViewById(R.id.settings);
        settingsView.setOnClickListener(this);

        secureSettingView = findViewById(R.id.secure_setting);
        secureSettingView.setOnClickListener(this);

        exitView = (TextView) findViewById(R.id.exit_setting);
        exitView.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollview_profile);

        // 退出登陆确认
        exitDialog = new MessageDialog(this);
        exitDialog.setTitleText("确定退出当前账户吗");
        exitDialog.setDialogListener(this);

        loadingDialog = new LoadingDialog(this);

        recommendedView = findViewById(R.id.recommended);
        recommendedView.setOnClickListener(this);
        helpView = findViewById(R.id.help);
        helpView.setOnClickListener(this);
        aboutUsView = findViewById(R.id.about_us);
        aboutUsView.setOnClickListener(this);
        gradeView = findViewById(R.id.grade);
        gradeView.setOnClickListener(this);

        gson = new Gson();

        // The days text is set only when a document config is cached; otherwise dayTimeView keeps
        // the text from its layout.
        String documentConfig = prefs.getString(
                "DOCUMENT_CONFIG", null);
        if (documentConfig != null) {
            DocumentEntity docEntity = gson.fromJson(documentConfig,
                    DocumentEntity.class);
            // Three cases. The config's own day text is used if present. Otherwise, when
            // SplashActivity.createDay is zero or less, the count is fetched from the server.
            // Otherwise createDay is shown directly, so 30 gives "坚持记账30天啦".
            if (docEntity.getInsistAccountingDay() != null) {
                dayTimeView.setText(docEntity.getInsistAccountingDay());
            } else if (SplashActivity.createDay <= 0) {
                postNetRequest(new CreateDayRequest(), new InternetClient.NetLightCallBack<CreateDayResponse>() {

                    @Override
                    public void onNetworkError() {
                        //失败：
                        accountingDays = SplashActivity.createDay;
                        dayTimeView.setText("坚持记账" + accountingDays + "天啦");

                    }

                    @Override
                    public void onResponse(CreateDayResponse createDayResponse) {
                        // A null response or null data leaves the days text unchanged.
                        if (null != createDayResponse && null != createDayResponse.getData()) {
                            MyLog.info(TAG, "CreateDayResponse:" + createDayResponse.getData().getDayCount());
                            accountingDays = createDayResponse.getData().getDayCount();
                            dayTimeView.setText("坚持记账" + accountingDays + "天啦");
                        }
                    }
                });
            } else {
                accountingDays = SplashActivity.createDay;
                dayTimeView.setText("坚持记账" + accountingDays + "天啦");
            }
        }

        // Called directly so the name also appears on first launch; it needs loginInfo and
        // nameView to be set above.
        onNewIntent(getIntent());
    }

    /**
     * Clearing the pending request lets the next onResume send it again.
     */
    @Override
    public void onFailed(RequestBase request) {
        profileRequest = null;
    }

    /**
     * On success it takes the 230-size avatar URL. A non-empty URL is cached under
     * SPLASH_NEW_USER_HEAD_IMG_URL_XHDPI and then drawn through handler message 1 on the main
     * thread. An empty URL leaves the avatar as it is. An error response shows its message as a
     * toast.
     */
    public void handleProfileResponse(RequestBase request,
                                      MyProfileResponse profile) {
        if (profile.error == null) {
            avatarUrl = profile.data.avatar230;
            if (!TextUtils.isEmpty(avatarUrl)) {
                // If the cache write fails, the exception is ignored and the avatar is still
                // drawn.
                try {
                    // 保存登陆信息
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("SPLASH_NEW_USER_HEAD_IMG_URL_XHDPI",
                            avatarUrl);

                    editor.apply();
                    editor.commit();
                } catch (Exception e) {
                }

                Message.obtain(handler, 1).sendToTarget();
            }
        } else {
            toast(profile.error.message);
        }
        profileRequest = null;
    }

    /**
     * Casts every result to MyProfileResponse, because the profile request is the only one this
     * activity sends with itself as the callback.
     */
    @Override
    public void onSuccess(RequestBase request, Object data) {
        handleProfileResponse(request, (MyProfileResponse) data);
    }

    /**
     * Runs when the logout dialog is confirmed; the logout itself happens later, when the handler
     * processes message 6.
     */
    @Override
    public void onMessageDialogCommit() {
        Message.obtain(handler, 6, null).sendToTarget();
        ZhugeApiManager.zhugeTrack(MyProfileActivity.this, "213_我的_退出登录");
    }

    /**
     * Shows loginInfo.name, or the nickname when the name is null or empty; for example, an empty
     * name with nickname "abc" shows "abc".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        displayName = loginInfo.name != null && !loginInfo.name.isEmpty() ? loginInfo.name : loginInfo.getNickName();
        nameView.setText(displayName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that changes made on other screens are picked up here.
        loginInfo = getLoginInfo();
        avatarUrl = loginInfo.avatar230;
        // With no stored avatar, the empty URL is still passed to displayCircleImage, and the
        // profile is requested unless a request is already pending.
        if (TextUtils.isEmpty(avatarUrl)) {
            ImageTools.displayCircleImage(loginInfo.avatar230, headImage);
            if (profileRequest == null) {
                profileRequest = new MyProfileRequest();
                sendNetRequest(profileRequest, this);
            }
        } else {
            ImageTools.displayCircleImage(getLoginInfo().avatar230, headImage);
        }


        scoreSum = getSharedPreferences().getInt("scoreSum", 0);
        postNetRequest(new ScoreSumRequest(), new InternetClient.NetLightCallBack<ScoreSumResponse>() {

            @Override
            public void onNetworkError() {
                // A failed request is reported as an ExceptionEvent, and scoreSum keeps its cached
                // value.
                reportEvent(new ExceptionEvent("alex", TAG,
                        "ScoreSumRequest fail"));

            }

            @Override
            public void onResponse(ScoreSumResponse scoreSumResponse) {
                // The total is stored only when the response has no error and carries data.
                if (scoreSumResponse.error == null) {
                    if (scoreSumResponse.getData() != null) {
                        scoreSum = scoreSumResponse.getData().getScoreSum();
                        SharedPreferences.Editor editor = getSharedPreferences().edit();
                        editor.putInt("scoreSum", scoreSum);
                        editor.commit();
                    }
                }
            }
        });
        // Refreshes the text set in onNewIntent from the re-read loginInfo, with the same
        // nickname fallback.
        displayName = loginInfo.name != null && !loginInfo.name.isEmpty() ? loginInfo.name : loginInfo.getNickName();
        nameView.setText(displayName);
    }
}
