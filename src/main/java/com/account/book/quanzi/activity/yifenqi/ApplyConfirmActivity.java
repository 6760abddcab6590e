/*
 * Shows a loan application for final confirmation and submits it with a captcha requested for the
 * applicant's mobile number. onCreate reads an ApplyResponse.DataBean from the applyResponse
 * intent extra into applyData. It then fills the views with the masked name, card and phone and
 * the formatted amounts. The get-code button sends a CpatchaRequest with the order id and mobile,
 * then locks itself for 60 seconds through countDownTimer. The commit button sends a
 * ConfirmRequest with the order id and the typed captcha, and on success opens
 * ApplyProcessActivity with the returned loan data. Every click path reads applyData, so it has to
 * be loaded before the user can tap anything.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.yifenqi.ApplyResponse;
import com.account.book.quanzi.api.yifenqi.ConfirmRequest;
import com.account.book.quanzi.api.yifenqi.CpatchaRequest;
import com.account.book.quanzi.api.yifenqi.LoanResponse;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.LoadingDialog;
import com.account.book.quanzi.views.MessageDialog;
import com.michael.corelib.internet.InternetClient;

public class ApplyConfirmActivity extends BaseActivity implements View.OnClickListener, MessageDialog.OnMessageDialogListener {

    private ImageView backButton = null;
    private TextView applyCommitButton = null;
    private RelativeLayout totalRepaymentLayout = null;
    private TextView getCodeButton = null;
    private TextView agreementView;
    /**
     * Order details from the previous screen, set in onNewIntent and read by every display and
     * request step; it stays null until onCreate has read the launching intent.
     */
    private ApplyResponse.DataBean applyData = null;
    private TextView creditPeopleNameView = null;
    private TextView debitCardView = null;
    private TextView periodView = null;
    private TextView applyAmtView = null;
    private TextView actualAmtView = null;
    private TextView feeView = null;
    private TextView repayAmtView = null;
    private TextView phoneNumberView = null;
    private RelativeLayout totalRepaymentLayoutAlt = null;
    private EditText captchaEdit = null;
    /**
     * Captcha text taken from the edit box at commit time; when it is empty, no confirm request is
     * sent.
     */
    private String captchaText = null;
    /**
     * Created at the end of onCreate and shown only while the confirm request is pending; every
     * callback path dismisses it.
     */
    private LoadingDialog loadingDialog = null;
    private MessageDialog messageDialog;

    /**
     * Replaces every character but the last with '*', so a three-character string becomes two
     * stars followed by its last character; an empty string throws StringIndexOutOfBoundsException
     * at charAt(-1).
     */
    private String maskExceptLast(String inString) {
        StringBuilder showNameBuilder = new StringBuilder();
        for (int i = 0; i < inString.length() - 1; i++) {
            showNameBuilder.append("*");
        }
        showNameBuilder.append(inString.charAt(inString.length() - 1));
        return showNameBuilder.toString();
    }

    /**
     * Needs applyData to be loaded; each amount is turned into a string and passed through
     * StringUtils.formatPrice before it is displayed.
     */
    private void showApplyDetails() {
        creditPeopleNameView.setText(maskExceptLast(applyData.getApplicant()));
        debitCardView.setText(maskCardNumber(applyData.getDebitCard()));
        showPeriod();
        applyAmtView.setText(StringUtils.formatPrice(String.valueOf(applyData.getApplyAmt())));
        actualAmtView.setText(StringUtils.formatPrice(String.valueOf(applyData.getActualAmt())));
        feeView.setText(StringUtils.formatPrice(String.valueOf(applyData.getFee())));
        repayAmtView.setText(StringUtils.formatPrice(String.valueOf(applyData.getRepayAmt())));
        phoneNumberView.setText(maskPhoneNumber(applyData.getMobile()));
    }

    /**
     * Keeps the first four and last four characters and stars the rest, so a 16-character number
     * shows 4 characters, 8 stars and 4 characters; with 8 or fewer characters the two kept ranges
     * overlap and nothing is masked.
     */
    private String maskCardNumber(String inString) {
        StringBuilder showNameBuilder = new StringBuilder();
        for (int i = 0; i < inString.length(); i++) {
            if (i >= 0 && i < 4) {
                showNameBuilder.append(inString.charAt(i));
            } else if (i >= inString.length() - 4 && i < inString.length()) {
                showNameBuilder.append(inString.charAt(i));
            } else {
                showNameBuilder.append("*");
            }
        }
        return showNameBuilder.toString();
    }

    /**
     * Must run before setClickListeners, which dereferences these fields.
     */
    private void findViews() {
        backButton = (ImageView) findViewById(R.id.back);
        applyCommitButton = (TextView) findViewById(R.id.apply_commit);
        totalRepaymentLayout = (RelativeLayout) findViewById(R.id.total_repayment);
        getCodeButton = (TextView) findViewById(R.id.btn_get);
        agreementView = (TextView) findViewById(R.id.agreement);
        creditPeopleNameView = (TextView) findViewById(R.id.credit_people_name);
        debitCardView = (TextView) findViewById(R.id.debit_card_num);
        periodView = (TextView) findViewById(R.id.period);
        applyAmtView = (TextView) findViewById(R.id.applyAmt);
        actualAmtView = (TextView) findViewById(R.id.actualAmt);
        feeView = (TextView) findViewById(R.id.fee);
        repayAmtView = (TextView) findViewById(R.id.repayAmt);
        // Looks up the same id as totalRepaymentLayout, so both fields hold one view and its
        // clicks reach the total_repayment case.
        totalRepaymentLayoutAlt = (RelativeLayout) findViewById(R.id.total_repayment);
        phoneNumberView = (TextView) findViewById(R.id.phone_number);
        captchaEdit = (EditText) findViewById(R.id.edit_cpatcha);
    }

    /**
     * Keeps the first three and last four characters, so 12345678901 becomes 123****8901; strings
     * of 7 or fewer characters are shown unmasked.
     */
    private String maskPhoneNumber(String inString) {
        StringBuilder showNameBuilder = new StringBuilder();
        for (int i = 0; i < inString.length(); i++) {
            if (i >= 0 && i < 3) {
                showNameBuilder.append(inString.charAt(i));
            } else if (i >= inString.length() - 4 && i < inString.length()) {
                showNameBuilder.append(inString.charAt(i));
            } else {
                showNameBuilder.append("*");
            }
        }
        return showNameBuilder.toString();
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        applyCommitButton.setOnClickListener(this);
        totalRepaymentLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        totalRepaymentLayoutAlt.setOnClickListener(this);
    }

    /**
     * Picks the unit word from lenUnit: D gives days, W weeks and M months, and any other value,
     * null included, falls through to years. For example, 3 periods with unit M reads 3个月(3期),
     * because the period count is printed both as the length and as the number of installments.
     */
    private void showPeriod() {
        if ("D".equals(applyData.getLenUnit())) {
            periodView.setText(applyData.getPeriods() + "天" + "(" + applyData.getPeriods() + "期" + ")");
        } else if ("W".equals(applyData.getLenUnit())) {
            periodView.setText(applyData.getPeriods() + "星期" + "(" + applyData.getPeriods() + "期" + ")");
        } else if ("M".equals(applyData.getLenUnit())) {
            periodView.setText(applyData.getPeriods() + "个月" + "(" + applyData.getPeriods() + "期" + ")");
        } else {
            periodView.setText(applyData.getPeriods() + "年" + "(" + applyData.getPeriods() + "期" + ")");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_get:
                ZhugeApiManager.zhugeTrack(getApplicationContext(), "213_提交申请_获取");
                // The button is disabled before the timer starts so repeated taps cannot send
                // extra captcha requests; countDownTimer's onFinish enables it again.
                getCodeButton.setEnabled(false);
                countDownTimer.start();
                CpatchaRequest cpatchaRequest = new CpatchaRequest();
                cpatchaRequest.setOrderId(applyData.getOrderId());
                cpatchaRequest.setMobile(applyData.getMobile());
                postNetRequest(cpatchaRequest);
                break;
            case R.id.total_repayment:
                // Opens the installment detail screen for this order, keyed by orderId.
                Intent intent = new Intent(ApplyConfirmActivity.this, FenqiInfoActivity.class);
                intent.putExtra("orderId", applyData.getOrderId());
                startActivitySlide(intent, true);
                break;
            case R.id.apply_commit:
                ZhugeApiManager.zhugeTrack(getApplicationContext(), "213_提交申请_确认申请");
                captchaText = captchaEdit.getText().toString();
                // An empty captcha ends the click silently; otherwise the loading dialog stays up
                // until one of the callbacks below dismisses it.
                if (!"".equals(captchaText)) {
                    ConfirmRequest confirmRequest = new ConfirmRequest();
                    confirmRequest.setOrderId(applyData.getOrderId());
                    confirmRequest.setCaptcha(captchaText);
                    loadingDialog.show();
                    InternetClient.getInstance(this).sendRequest(confirmRequest, new InternetClient.NetLightCallBack<LoanResponse>() {
                        @Override
                        public void onNetworkError() {
                            loadingDialog.dismiss();
                            Toast.makeText(ApplyConfirmActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(LoanResponse loanResponse) {
                            // A non-null data part counts as success; otherwise the server's error
                            // message is shown and the user stays on this screen to retry.
                            if (loanResponse.getData() != null) {
                                //申请提交成功
                                loadingDialog.dismiss();
                                Intent intent = new Intent(ApplyConfirmActivity.this, ApplyProcessActivity.class);
                                // ApplyProcessActivity reads this extra under the same key,
                                // LoanResponse.
                                intent.putExtra("LoanResponse", loanResponse.getData());
                                startActivitySlide(intent, true);
                            } else {
                                loadingDialog.dismiss();
                                Toast.makeText(ApplyConfirmActivity.this, loanResponse.error.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            case R.id.agreement:
                ZhugeApiManager.zhugeTrack(getApplicationContext(), "213_提交申请_《借款协议》");
                Intent intentAgreement = new Intent(ApplyConfirmActivity.this, ProtocolActivity.class);
                startActivitySlide(intentAgreement, true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_confirm);
        findViews();
        setClickListeners();
        // onNewIntent is called directly here to load applyData from the launching intent, and it
        // must run before showApplyDetails, which dereferences it.
        onNewIntent(getIntent());
        showApplyDetails();
        messageDialog = new MessageDialog(this);
        messageDialog.setTitleText("您还没有借款额度，快去认证并获取借款额度吧");
        messageDialog.setCommitText("知道了");
        messageDialog.setDialogListener(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces applyData only; the views are filled just once in onCreate, so a later intent
        // changes what the buttons send but not what is displayed.
        applyData = (ApplyResponse.DataBean) intent.getSerializableExtra("applyResponse");
    }

    // 60 second countdown before the captcha can be requested again
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, so 59400 ms displays 59s; the greyed style is applied
            // again on every tick.
            getCodeButton.setText(millisUntilFinished / 1000 + "s");
            getCodeButton.setBackgroundResource(R.drawable.edittext_shape);
            getCodeButton.setTextColor(getResources().getColor(R.color.gray2));
        }

        @Override
        public void onFinish() {
            // Restores the enabled button with its normal style and label once the 60 seconds have
            // passed.
            getCodeButton.setEnabled(true);
            getCodeButton.setBackgroundResource(R.drawable.button_shape);
            getCodeButton.setTextColor(getResources().getColor(R.color.vip_bg));
            getCodeButton.setText("获取");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish do not touch the views after the activity is
        // gone.
        countDownTimer.cancel();
    }

    @Override
    public void onMessageDialogCommit() {

    }
}
