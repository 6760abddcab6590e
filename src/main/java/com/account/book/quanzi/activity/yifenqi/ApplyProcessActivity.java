/*
 * Shows the status and figures of a loan after its application has been submitted. The data is a
 * LoanResponse.DataBean passed under the LoanResponse extra. onCreate binds the views and
 * listeners and loads loanData through onNewIntent, while the views themselves are filled in
 * onResume, so data from a later intent appears on the next resume. Leaving by the back icon or
 * the hardware back key finishes this screen and opens MyProfileActivity instead of returning to
 * the confirmation screen.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.MyProfileActivity;
import com.account.book.quanzi.api.yifenqi.LoanResponse;
import com.account.book.quanzi.utils.StringUtils;

public class ApplyProcessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton = null;
    private TextView recordButton = null;
    private TextView creditSumView = null;
    private TextView creditPeopleNameView = null;
    private TextView creditPeopleNameSmallView = null;
    private TextView creditTimeView = null;
    private TextView debitCardView = null;
    private TextView applyAmtView = null;
    private TextView actualAmtView = null;
    private TextView feeView = null;
    private TextView repayAmtView = null;
    private RelativeLayout totalRepaymentLayout = null;
    private TextView statusLabel = null;
    private TextView periodsView = null;
    private LoanResponse.DataBean loanData = null;

    /**
     * Stars all but the last character; an empty applicant name throws at charAt(-1).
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
     * Maps contract status codes 1, 2 and 3 to the in-progress, paid-out and overdue labels; any
     * other code leaves the label with its existing text.
     */
    private void updateStatus() {
        switch (loanData.getConstractStatus()) {
            case 1://申请中
                statusLabel.setText("申请中");
                break;
            case 2://放款成功
                statusLabel.setText("放款成功");
                break;
            case 3://逾期
                statusLabel.setText("已逾期");
                break;
        }

    }

    /**
     * The first four and last four characters stay visible and the middle is starred; card numbers
     * of 8 characters or fewer are shown whole because the two ranges overlap.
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
     * Units D, W and M give days, weeks and months, and any other unit is shown as years; for
     * example, 12 periods with an unrecognised unit reads 12年(12期).
     */
    private void showPeriods() {
        if ("D".equals(loanData.getLenUnit())) {
            periodsView.setText(loanData.getPeriods() + "天" + "(" + loanData.getPeriods() + "期" + ")");
        } else if ("W".equals(loanData.getLenUnit())) {
            periodsView.setText(loanData.getPeriods() + "星期" + "(" + loanData.getPeriods() + "期" + ")");
        } else if ("M".equals(loanData.getLenUnit())) {
            periodsView.setText(loanData.getPeriods() + "个月" + "(" + loanData.getPeriods() + "期" + ")");
        } else {
            periodsView.setText(loanData.getPeriods() + "年" + "(" + loanData.getPeriods() + "期" + ")");
        }
    }


    private void findViews() {
        backButton = (ImageView) findViewById(R.id.back);
        recordButton = (TextView) findViewById(R.id.yifenqi_record);
        creditSumView = (TextView) findViewById(R.id.credit_sum);
        creditPeopleNameView = (TextView) findViewById(R.id.credit_people_name);
        creditPeopleNameSmallView = (TextView) findViewById(R.id.credit_people_name_small);
        creditTimeView = (TextView) findViewById(R.id.credit_time);
        debitCardView = (TextView) findViewById(R.id.debitCard);
        applyAmtView = (TextView) findViewById(R.id.applyAmt);
        actualAmtView = (TextView) findViewById(R.id.actualAmt);
        feeView = (TextView) findViewById(R.id.fee);
        repayAmtView = (TextView) findViewById(R.id.repayAmt);
        totalRepaymentLayout = (RelativeLayout) findViewById(R.id.total_repayment);
        statusLabel = (TextView) findViewById(R.id.label_status);
        periodsView = (TextView) findViewById(R.id.periods);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        totalRepaymentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // finish() runs first so this screen leaves the back stack, then the profile
                // screen opens with startActivitySlide's flag set to false.
                finish();
                Intent intent = new Intent(this, MyProfileActivity.class);
                startActivitySlide(intent, false);
                break;
            case R.id.total_repayment:
                Intent intentFenqi = new Intent(this, FenqiInfoActivity.class);
                // The detail screen is keyed by the order id carried in the loan data.
                intentFenqi.putExtra("orderId", loanData.getOrderId());
                startActivitySlide(intentFenqi, true);
                break;
            case R.id.yifenqi_record:
                Intent intentRecord = new Intent(this, CreditRecordActivity.class);
                startActivitySlide(intentRecord, true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_process);
        findViews();
        setClickListeners();
        // Only loads loanData from the launching intent; filling the views waits for onResume,
        // which follows onCreate.
        onNewIntent(getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and routes to the profile screen exactly as the back icon does;
        // every other key keeps its default handling.
        if(keyCode== KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(this, MyProfileActivity.class);
            startActivitySlide(intent, false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the data; if the extra is missing, loanData becomes null and onResume leaves
        // the layout's default texts in place.
        loanData = (LoanResponse.DataBean) intent.getSerializableExtra("LoanResponse");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loanData != null) {
            SpannableStringBuilder creditBuilder = new SpannableStringBuilder(
                    StringUtils.formatPrice(
                            String.valueOf(loanData.getApplyAmt())));
            // Sets only the last character of the formatted amount to 18, and the true flag makes
            // that density-independent pixels; for a 7-character string the span covers index 6 up
            // to 7.
            creditBuilder.setSpan(
                    new AbsoluteSizeSpan(18, true), creditBuilder.length() - 1, creditBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            creditSumView.setText(creditBuilder);
            // The same masked name goes to both a large view and a small view.
            creditPeopleNameView.setText(
                    maskExceptLast(loanData.getApplicant()));
            creditPeopleNameSmallView.setText(
                    maskExceptLast(loanData.getApplicant()));
            // Builds text such as 申请时间：<date> (6期) from the apply date and the period count.
            creditTimeView.setText(
                    "申请时间：" + loanData.getApplyDate() +
                            " (" + loanData.getPeriods() + "期)");
            debitCardView.setText(
                    maskCardNumber(loanData.getDebitCard()));
            actualAmtView.setText(
                    StringUtils.formatPrice(
                            String.valueOf(loanData.getActualAmt())));
            applyAmtView.setText(
                    StringUtils.formatPrice(
                            String.valueOf(loanData.getApplyAmt())));
            feeView.setText(
                    StringUtils.formatPrice(
                            String.valueOf(loanData.getFee())));
            repayAmtView.setText(
                    StringUtils.formatPrice(
                            String.valueOf(loanData.getRepayAmt())));
            updateStatus();
            showPeriods();
        }
    }
}
