/*
 * Builds the screen once in onCreate, then refills every row from the stored login info in
 * onResume, so edits made on other screens show on return. Nickname, sex, birthday and career go
 * through updateProfile, which runs a Runnable only when the server accepted the change; that
 * Runnable writes the login info and updates the row. Mobile and WeChat unbinding happen on other
 * screens whose result comes back through onActivityResult, while WeChat binding runs here through
 * the WXInfoManager listener. The days count is loaded once per creation and shared through
 * ProShareDialog with a tip text picked by getDaysTipText.
 */
package com.account.book.quanzi.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.BindMobileResponse;
import com.account.book.quanzi.api.BindWeixinRequest;
import com.account.book.quanzi.api.BindWeixinResponse;
import com.account.book.quanzi.api.BirthdayRequest;
import com.account.book.quanzi.api.CareerRequest;
import com.account.book.quanzi.api.CreateDayRequest;
import com.account.book.quanzi.api.CreateDayResponse;
import com.account.book.quanzi.api.ProfileSetNameRequest;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.api.SexRequest;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.WXInfoManager;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.entity.DocumentEntity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.CareerEditInputDialog;
import com.account.book.quanzi.views.EditInputDialog;
import com.account.book.quanzi.views.ProShareDialog;
import com.account.book.quanzi.views.SexDiaog;
import com.google.gson.Gson;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.Calendar;
import java.util.Date;

/**
 * The user's card: avatar, nickname, sex, birthday, career, the bound mobile and WeChat, and the
 * days of bookkeeping, which can be shared. Each change is sent to the server and kept in the login
 * info once the server took it.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener,
        SexDiaog.OnSexDialogListener, EditInputDialog.OnEditInputListener {
    /**
     * The views are looked up in onCreate and stay null until then.
     */
    private ImageView headImage = null;
    private TextView nameView = null;
    private TextView sexView = null;
    private TextView birthdayView = null;
    private TextView careerView = null;
    private TextView mobileView = null;
    private TextView weixinView = null;
    private TextView dayTimeView = null;

    /**
     * Each dialog is built once in onCreate and reused on every click; the nickname dialog reports
     * back to this activity's onConfirm.
     */
    private EditInputDialog nameDialog = null;
    private SexDiaog sexDialog = null;
    private CareerEditInputDialog careerDialog = null;
    /**
     * Stays 0 until loadAccountingDays sets it, so a share made before the reply arrives shares 0
     * days with the 0 to 21 text.
     */
    private int accountingDays = 0;
    /**
     * Request codes that tell onActivityResult which binding was removed.
     */
    private static final int REQUEST_UNBIND_MOBILE = 1;
    private static final int REQUEST_UNBIND_WEIXIN = 2;

    /**
     * The share text for days of bookkeeping: the day's own text on days 7, 21, 30, 60, 66, 81,
     * 90 and 100, otherwise the text of the range the days fall in. A null entity gives the
     * built-in texts.
     */
    public static String getDaysTipText(DocumentEntity entity, int days) {
        if (entity == null) {
            entity = new DocumentEntity();
        }
        // Exact days are checked before the ranges, so 60 gives the day-60 text rather than the 60
        // to 90 text, and 21 gives the day-21 text rather than the 21 to 60 one.
        switch (days) {
            case 7:
                return entity.getShareAccountingDay7();
            case 21:
                return entity.getShareAccountingDay21();
            case 30:
                return entity.getShareAccountingDay30();
            case 60:
                return entity.getShareAccountingDay60();
            case 66:
                return entity.getShareAccountingDay66();
            case 81:
                return entity.getShareAccountingDay81();
            case 90:
                return entity.getShareAccountingDay90();
            case 100:
                return entity.getShareAccountingDay100();
            default:
                break;
        }
        // Example: 45 matches no case, is not below 21 but is below 60, so it gets the 21 to 60
        // text. 95 gets the above-90 text, and 0 or a negative count gets the 0 to 21 text.
        if (days < 21) {
            return entity.getShareAccountingDay0_21();
        } else if (days < 60) {
            return entity.getShareAccountingDay21_60();
        } else if (days < 90) {
            return entity.getShareAccountingDay60_90();
        } else {
            return entity.getShareAccountingDayAbove90();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        headImage = (ImageView) findViewById(R.id.head_img);
        nameView = (TextView) findViewById(R.id.name_text);
        sexView = (TextView) findViewById(R.id.sex_text);
        birthdayView = (TextView) findViewById(R.id.birthday_text);
        careerView = (TextView) findViewById(R.id.career_text);
        mobileView = (TextView) findViewById(R.id.mobile_text);
        weixinView = (TextView) findViewById(R.id.weixin_text);
        dayTimeView = (TextView) findViewById(R.id.day_time);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.head_layout).setOnClickListener(this);
        findViewById(R.id.name_layout).setOnClickListener(this);
        findViewById(R.id.sex_layout).setOnClickListener(this);
        findViewById(R.id.birthday_layout).setOnClickListener(this);
        findViewById(R.id.career_layout).setOnClickListener(this);
        findViewById(R.id.mobile_layout).setOnClickListener(this);
        findViewById(R.id.weixin_layout).setOnClickListener(this);
        findViewById(R.id.day_share).setOnClickListener(this);

        nameDialog = new EditInputDialog(this);
        nameDialog.setTitle("修改昵称");
        nameDialog.setInputListener(this);
        sexDialog = new SexDiaog(this);
        sexDialog.setOnSexDialogListener(this);
        careerDialog = new CareerEditInputDialog(this);
        careerDialog.setEditInputListener(new CareerEditInputDialog.OnEditInputListener() {
            @Override
            public void onConfirm() {
                // The career is trimmed and then sent as it is; an empty career is not refused
                // here.
                updateCareer(careerDialog.getInputText().trim());
            }
        });

        // Runs only on creation, not on resume, so the count does not change while the screen
        // stays open.
        loadAccountingDays();
    }

    /**
     * The count SplashActivity fetched is used while it is known; otherwise it is asked for.
     */
    private void loadAccountingDays() {
        // A positive static count from SplashActivity counts as known; 0 or less sends a request
        // instead.
        if (SplashActivity.createDay > 0) {
            accountingDays = SplashActivity.createDay;
            dayTimeView.setText("坚持记账" + accountingDays + "天");
        } else {
            postNetRequest(new CreateDayRequest(), new InternetClient.NetLightCallBack<CreateDayResponse>() {
                @Override
                public void onNetworkError() {

                }

                @Override
                public void onResponse(CreateDayResponse response) {
                    // On an error, an empty reply or a network failure, accountingDays stays 0 and
                    // the row keeps its layout text.
                    if (response.error == null && response.getData() != null) {
                        accountingDays = response.getData().getDayCount();
                        dayTimeView.setText("坚持记账" + accountingDays + "天");
                    }
                }
            });
        }
    }

    /**
     * Login info is re-read on every resume, so the avatar, mobile and WeChat changed on the
     * screens opened from here show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoginInfoDAO.LoginInfo loginInfo = getLoginInfo();
        ImageTools.displayCircleImage(loginInfo.avatar230, headImage);
        // An empty name falls back to the nickname that getNickName returns.
        nameView.setText(!TextUtils.isEmpty(loginInfo.name) ? loginInfo.name : loginInfo.getNickName());
        // 1 and 2 are the codes that onSenSelected sends; any other value, 0 included, shows as
        // not set.
        sexView.setText(loginInfo.sex == 1 ? "男" : loginInfo.sex == 2 ? "女" : "未设置");
        // A birthday of 0 or less means none is stored.
        birthdayView.setText(loginInfo.birthday > 0 ? DateUtils.formatDateDash(loginInfo.birthday) : "未设置");
        careerView.setText(!TextUtils.isEmpty(loginInfo.career) ? loginInfo.career : "未设置");
        mobileView.setText(!TextUtils.isEmpty(loginInfo.getMobileStr()) ? loginInfo.getMobileStr() : "未绑定");
        weixinView.setText(loginInfo.isWeixinBind ? loginInfo.getNickName() : "未绑定");
    }

    @Override
    public void onClick(View v) {
        // Login info is read at click time, so each dialog opens on the current values.
        LoginInfoDAO.LoginInfo loginInfo = getLoginInfo();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.head_layout:
                startActivitySlide(UpdateHeadActivity.class, true);
                break;
            case R.id.name_layout:
                nameDialog.showWithText(loginInfo.name);
                break;
            case R.id.sex_layout:
                // The current sex is passed in before show, so the dialog opens with it marked.
                sexDialog.updateSex(loginInfo.sex);
                sexDialog.show();
                break;
            case R.id.birthday_layout:
                showBirthdayDialog(loginInfo.birthday);
                break;
            case R.id.career_layout:
                careerDialog.show();
                break;
            case R.id.mobile_layout:
                // A bound number can be unbound; without one the binding screen opens.
                if (TextUtils.isEmpty(loginInfo.mobile)) {
                    startActivitySlide(BindMobileActivity.class, true);
                } else {
                    startActivityForResult(new Intent(this, UnBindMobileActivity.class), REQUEST_UNBIND_MOBILE);
                }
                break;
            case R.id.weixin_layout:
                // A bound account opens the unbind screen for a result; otherwise binding starts
                // on this screen.
                if (loginInfo.isWeixinBind) {
                    startActivityForResult(new Intent(this, UnBindWeixinActivity.class), REQUEST_UNBIND_WEIXIN);
                } else {
                    bindWeixin();
                }
                break;
            case R.id.day_share:
                shareDays();
                break;
            default:
                break;
        }
    }

    /**
     * The unbind screens finish with UNBIND_ERROR_MESSAGE: empty after the unbind, the server's
     * refusal, or none after a network failure, which those screens tell themselves.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String error = data != null ? data.getStringExtra("UNBIND_ERROR_MESSAGE") : null;
        if (error == null) {
            return;
        }
        if (!error.isEmpty()) {
            toast(error);
            return;
        }
        // Only the field named by requestCode is cleared. The login info is still written back for
        // any other code, unchanged.
        LoginInfoDAO.LoginInfo loginInfo = getLoginInfo();
        if (requestCode == REQUEST_UNBIND_MOBILE) {
            // A null mobile makes the next tap on the row open the binding screen instead of the
            // unbind screen.
            loginInfo.mobile = null;
            mobileView.setText("未绑定");
        } else if (requestCode == REQUEST_UNBIND_WEIXIN) {
            loginInfo.isWeixinBind = false;
            weixinView.setText("未绑定");
        }
        getLoginInfoDAO().writeLoginInfo(loginInfo);
    }

    /**
     * Shares the days card the way a "share days" push does.
     */
    private void shareDays() {
        // The stored config is a JSON string parsed with Gson. When it is absent, entity stays
        // null and getDaysTipText falls back to its built-in texts.
        String documentConfig = getSharedPreferences().getString("DOCUMENT_CONFIG", null);
        DocumentEntity entity = null;
        if (documentConfig != null) {
            entity = new Gson().fromJson(documentConfig, DocumentEntity.class);
        }
        // The count goes in as text, and today's date is shown in the Chinese format.
        new ProShareDialog.Builder().setImageUrl(getLoginInfo().avatar230)
                .setImageLoader(getImageLoader())
                .setDate(DateUtils.formatChineseDate(new Date().getTime()))
                .setContent(accountingDays + "")
                .setDescription("已累计记账天数")
                .setTipText(getDaysTipText(entity, accountingDays))
                .setShareType(1)
                .build(this).show();
    }

    /**
     * Opens on the stored birthday, or on today when none is stored.
     */
    private void showBirthdayDialog(long birthday) {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects. The month the picker returns
        // is also zero-based and goes unchanged to DateUtils.getTimeMillis.
        Calendar calendar = Calendar.getInstance();
        if (birthday > 0) {
            calendar.setTimeInMillis(birthday);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                updateBirthday(DateUtils.getTimeMillis(year, month, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Sends a change of the profile; once the server took it, keep stores it in the login info and
     * shows it. A refusal or a network failure is told in a toast.
     */
    private void updateProfile(RequestBase<QuanZiResponseBase> request, final Runnable keep) {
        // A network failure and a refusal both leave the login info and the rows untouched; keep
        // runs only when the reply has no error.
        postNetRequest(request, new InternetClient.NetLightCallBack<QuanZiResponseBase>() {
            @Override
            public void onNetworkError() {
                toast("网络连接失败，请稍后再试");
            }

            @Override
            public void onResponse(QuanZiResponseBase response) {
                if (response.error == null) {
                    keep.run();
                } else {
                    toast(response.error.message);
                }
            }
        });
    }

    private void updateBirthday(final long birthday) {
        updateProfile(new BirthdayRequest(birthday), new Runnable() {
            @Override
            public void run() {
                // The login info is re-read when the reply arrives rather than at send time, so
                // changes written in the meantime are kept when this one is saved.
                LoginInfoDAO.LoginInfo loginInfo = getLoginInfo();
                loginInfo.birthday = birthday;
                getLoginInfoDAO().writeLoginInfo(loginInfo);
                birthdayView.setText(DateUtils.formatDateDash(birthday));
            }
        });
    }

    private void updateCareer(final String career) {
        updateProfile(new CareerRequest(career), new Runnable() {
            @Override
            public void run() {
                LoginInfoDAO.LoginInfo loginInfo = getLoginInfo();
                loginInfo.career = career;
                getLoginInfoDAO().writeLoginInfo(loginInfo);
                careerView.setText(career);
            }
        });
    }

    /**
     * The nickname dialog's confirm. A blank name is refused.
     */
    @Override
    public void onConfirm() {
        // Trimming turns an all-space name into an empty one, which the blank check then refuses.
        final String name = nameDialog.getText().trim();
        if (StringUtils.isBlank(name)) {
            toast("昵称不能为空");
            return;
        }
        updateProfile(new ProfileSetNameRequest(name), new Runnable() {
            @Override
            public void run() {
                LoginInfoDAO.LoginInfo loginInfo = getLoginInfo();
                loginInfo.name = name;
                getLoginInfoDAO().writeLoginInfo(loginInfo);
                nameView.setText(name);
            }
        });
    }

    /**
     * 男 is sent as 1 and 女 as 2.
     */
    @Override
    public void onSexSelected(final String sex) {
        // Any text other than exactly 男 is sent as 2.
        final int gender = "男".equals(sex) ? 1 : 2;
        updateProfile(new SexRequest(gender), new Runnable() {
            @Override
            public void run() {
                LoginInfoDAO.LoginInfo loginInfo = getLoginInfo();
                loginInfo.sex = gender;
                getLoginInfoDAO().writeLoginInfo(loginInfo);
                sexView.setText(sex);
            }
        });
    }

    /**
     * Asks WeChat for an auth code and binds it to this account. When the WeChat account already
     * has data of its own, the merge screen opens with the server's merge data.
     */
    private void bindWeixin() {
        // The listener is set before login is called, so the auth code WeChat hands back reaches
        // this callback.
        WXInfoManager.getWXInfoManager(this).setListener(new WXInfoManager.WXLoginListener() {
            @Override
            public void onSuccess(String code) {
                postNetRequest(new BindWeixinRequest(code), new InternetClient.NetLightCallBack<BindWeixinResponse>() {
                    @Override
                    public void onNetworkError() {
                        toast("网络连接失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(BindWeixinResponse response) {
                        // The merge check comes before the error check, so a reply asking for a
                        // merge opens the merge screen even when it also carries an error. The
                        // merge data is put in the extra as BindMobileResponse.MergeData.
                        if (response.data != null && response.data.isNeedMerge()) {
                            Intent intent = new Intent(PersonalInfoActivity.this, MergeAccountActivity.class);
                            intent.putExtra("MERGE_DATA", (BindMobileResponse.MergeData) response.data.getMergeData());
                            startActivitySlide(intent, true);
                        } else if (response.error != null) {
                            toast(response.error.message);
                        } else {
                            // On success the account is marked bound. The stored WeChat info is
                            // replaced only when the reply carries new info; otherwise the old
                            // info is kept.
                            LoginInfoDAO.LoginInfo loginInfo = getLoginInfo();
                            loginInfo.isWeixinBind = true;
                            if (response.data != null && response.data.getWeiXinInfo() != null) {
                                loginInfo.weixinInfo = response.data.getWeiXinInfo();
                            }
                            getLoginInfoDAO().writeLoginInfo(loginInfo);
                            weixinView.setText(loginInfo.getNickName());
                        }
                    }
                });
            }
        });
        // Starts the WeChat auth; its result comes back only through the listener set above.
        WeixinApiManager.login(this);
    }
}
