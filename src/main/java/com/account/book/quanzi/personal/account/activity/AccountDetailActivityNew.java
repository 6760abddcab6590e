/*
 * Shows one account's detail screen: a header whose balance, quota and button texts depend on the
 * account type, a line chart with a floating info bubble, and a list of years and months that
 * opens a month detail screen. onCreate injects the views, registers with EventBus, builds an
 * AccountDetailPresenter from the intent's account id and loads data. The overridden view methods
 * then fill the screen with what the presenter supplies. Edits to the due date and the reminder
 * flag write presenter.account through accountDAO and post UpdateAccountEvent, which this activity
 * also receives, so it clears the chart and reloads. finish always goes on to HomeActivity.
 */
package com.account.book.quanzi.personal.account.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.presenter.AccountDetailPresenter;
import com.account.book.quanzi.personal.presenter.contract.AccountDetailContract;
import com.account.book.quanzi.personal.views.AccountDetailMonthView;
import com.account.book.quanzi.personal.views.AccountDetailYearView;
import com.account.book.quanzi.personal.views.LineViewNew;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.views.SelectMonthFirstDayDialog;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountDetailActivityNew
        extends BaseActivity
        implements AccountDetailContract.View, LineViewNew.ShowInfoListener {
    /**
     * Created in onCreate. Besides its getters, this class uses its public account, accountDAO and
     * dataDAO directly to save edits.
     */
    private AccountDetailPresenter presenter;
    /**
     * Built lazily on first use and then reused, so its starting day is whatever monthFirstDay
     * held when it was first created.
     */
    private SelectMonthFirstDayDialog monthFirstDayDialog;
    @InjectView(R.id.payment_remind_layout)
    RelativeLayout mPaymentRemindLayout;
    @InjectView(R.id.payment_due_date)
    TextView mPaymentDueDate;
    @InjectView(R.id.account_name)
    TextView mTvAccountName;
    @InjectView(R.id.tv_balance)
    TextView mTvBalance;
    @InjectView(R.id.tv_credit_quota)
    TextView mTvCreditQuota;
    @InjectView(R.id.tv_update_balance)
    TextView mTvUpdateBalance;
    @InjectView(R.id.tv_transfer)
    TextView mTvTransfer;
    @InjectView(R.id.lineView)
    LineViewNew
            mLineView;
    @InjectView(R.id.monthLayout)
    LinearLayout mMonthLayout;
    @InjectView(R.id.infoLayout)
    LinearLayout infoLayout;
    @InjectView(R.id.tv_info_month)
    TextView tvInfoMonth;
    @InjectView(R.id.tv_info_balance)
    TextView tvInfoBalance;
    @InjectView(R.id.tv_info_contrast)
    TextView tvInfoContrast;
    @InjectView(R.id.tv_no_data)
    TextView mTvNoData;
    @InjectView(R.id.rl_setting_remind)
    RelativeLayout rlSettingRemind;
    /**
     * Set by setViewMode and read by showPaymentRemindOnce and showAccountInfo. It holds 0 until
     * setViewMode runs.
     */
    private int accountType;
    /**
     * Taken from the FROM_ACCOUNT_COMPLETE extra, defaulting to 0. A value of 1 asks for the
     * reminder banner once, and it is cleared on first use.
     */
    private int fromAccountComplete = 0;
    /**
     * Starts at 1 and changes only when a day is picked in the dialog. It is shown in
     * mPaymentDueDate and stored as the account's payment due date.
     */
    private int monthFirstDay = 1;

    private void fadeOutAndHide(View targetView) {
        // Four evenly spaced keyframes over 600 ms keep alpha at 1 for about 400 ms, then fade it
        // to 0 in the last 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", new float[]{1.0F, 1.0F, 1.0F, 0.0F});
        animator.setDuration(600L);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The banner also gives up its layout space once the fade ends.
                targetView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * Registers this activity for chart events, which arrive as onItemSelected and
     * onTouchReleased.
     */
    private void setupLineView() {
        mLineView.setShowInfoListener(this);
    }

    private void loadData() {
        presenter.loadAccount();
    }

    // Shows the payment reminder once when arriving right after creating a credit card account.
    private void showPaymentRemindOnce() {
        if (fromAccountComplete == 1) {
            fromAccountComplete = 0;
            // The flag is consumed even for other account types, so a later type change on reload
            // cannot bring the banner back.
            if (accountType == AccountTypeController.AccountTypeEnum.CreditCard.getType()) {
                mPaymentRemindLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showMonthFirstDayDialog() {
        if (monthFirstDayDialog == null) {
            monthFirstDayDialog = new SelectMonthFirstDayDialog(this, monthFirstDay);
            monthFirstDayDialog.setMonthFirstDayListener(new SelectMonthFirstDayDialog.MonthFirstDayListener() {
                @Override
                public void onFirstDaySelected(int day) {
                    // The field, the label, the stored account, the broadcast and the network sync
                    // are updated in this order. The posted event also reaches onEvent here, which
                    // redraws the chart from the updated account.
                    monthFirstDay = day;
                    mPaymentDueDate.setText(String.valueOf(monthFirstDay));
                    presenter.account.setPaymentDueDate(monthFirstDay);
                    presenter.accountDAO.update(presenter.account);
                    EventBus.getDefault().post(new UpdateAccountEvent());
                    presenter.dataDAO.startNetworkSync();
                }
            });
        }
        monthFirstDayDialog.show();
    }

    @OnClick({R.id.back})
    void onBackClick() {
        finish();
    }

    /**
     * Each later check can overwrite texts set by an earlier one. For example, a credit card first
     * gets the balance text and then has it replaced by the current-debt text, with the quota line
     * shown and both buttons relabeled.
     */
    @Override
    public void setViewMode(int type) {
        accountType = type;
        showPaymentRemindOnce();
        mTvBalance.setText("账户余额：" + presenter.getBalanceText());
        if (type == AccountTypeController.AccountTypeEnum.DepositCard.getType()) {
        }
        if (type == AccountTypeController.AccountTypeEnum.CreditCard.getType()) {
            mTvBalance.setText("当前账款：" + presenter.getAttributeText());
            mTvCreditQuota.setVisibility(View.VISIBLE);
            mTvCreditQuota.setText("剩余额度：" + presenter.getQuotaText());
            mTvUpdateBalance.setText("修改当前账款");
            mTvTransfer.setText("转账(还款)");
        }
        if (type == AccountTypeController.AccountTypeEnum.Investment.getType()) {
            mTvBalance.setText("投资总额：" + presenter.getBalanceText());
            mTvUpdateBalance.setText("修改投资总额");
        }
        // This subtype check runs last, whatever the type. It gives the credit-card layout, except
        // that the transfer button is labeled plain transfer rather than transfer with repayment.
        if ((presenter.reloadAccount().getSubtype() == 50003) || (presenter.reloadAccount().getSubtype() == 50004)) {
            mTvBalance.setText("当前账款：" + presenter.getAttributeText());
            mTvCreditQuota.setVisibility(View.VISIBLE);
            mTvCreditQuota.setText("剩余额度：" + presenter.getQuotaText());
            mTvUpdateBalance.setText("修改当前账款");
            mTvTransfer.setText("转账");
        }
    }

    @Override
    public void onItemSelected(int index, int x) {
        infoLayout.setVisibility(View.VISIBLE);
        // The bubble is centered on the touched x and then shifted right by 15 dp. For example, x
        // 300 px with a 120 px wide bubble and 30 px for the offset puts its left edge at 300 - 60
        // + 30 = 270.
        infoLayout.setX(x - infoLayout.getWidth() / 2 + DisplayUtil.dipToPx(this, 15.0F));
        infoLayout.setY(mLineView.getY() + DisplayUtil.dipToPx(this, 10.0F));
        tvInfoMonth.setText(presenter.getMonth(index) + "月");
        tvInfoBalance.setText(DecimalFormatUtil.formatMoney(presenter.getMonthBalance(index)));
        // With no change-percent text, the contrast line is hidden and the smaller background is
        // used. Otherwise the text is shown on the larger background.
        if (presenter.getChangePercentText(index).equals("")) {
            tvInfoContrast.setVisibility(View.GONE);
            infoLayout.setBackgroundResource(R.drawable.map_info_window_one);
        } else {
            tvInfoContrast.setVisibility(View.VISIBLE);
            tvInfoContrast.setText(presenter.getChangePercentText(index));
            infoLayout.setBackgroundResource(R.drawable.line_info_big);
        }
        // setBackgroundResource can replace the padding with the drawable's own, so the padding is
        // set after the background is chosen.
        infoLayout.setPadding(DisplayUtil.dipToPx(this, 5.0F), DisplayUtil.dipToPx(this, 5.0F), DisplayUtil.dipToPx(this, 5.0F), DisplayUtil.dipToPx(this, 10.0F));
        mLineView.selectPoint(index);
    }

    /**
     * Adds the line instead of replacing it, which is why onEvent clears the lines before
     * reloading. The casts truncate, so a max of 1234.9 is passed as 1234.
     */
    @Override
    public void drawLine(LineViewNew.Line line, double scaledMax, double max, long[] times) {
        mLineView.addLine(line);
        mLineView.setmMaxValue((int) scaledMax);
        mLineView.setmOldMaxValue((int) max);
        mLineView.setDates(times);
        mLineView.showLine(0);
    }

    @Override
    public void showAccountInfo(String accountName, String cardNo) {
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the name alone.
        if (TextUtils.isEmpty(cardNo)) {
            mTvAccountName.setText(accountName);
            // The setting hint shows only for these types and only when the card number is empty.
            // The stored flag then stops it on later visits.
            if (((accountType == AccountTypeController.AccountTypeEnum.CreditCard.getType()) || (accountType == AccountTypeController.AccountTypeEnum.DepositCard.getType()) ||
                    (presenter.reloadAccount().getSubtype() == 50003)
                    || (presenter.reloadAccount().getSubtype() == 50004)
            )
                    && (SharedPreferencesUtils.getInstance(this).getSharedPreferences().getBoolean("PREFERENCES_FIST_INTO_ACCOUNT_DETAIL", true))) {
                rlSettingRemind.setVisibility(View.VISIBLE);
                SharedPreferencesUtils.getInstance(this).getEditor().putBoolean("PREFERENCES_FIST_INTO_ACCOUNT_DETAIL", false).apply();
            }
        } else {
            // This produces "name(cardNo)".
            mTvAccountName.setText(String.format("%s(%s)", new Object[]{accountName, cardNo}));
        }
    }


    /**
     * Clears the list first so a reload does not duplicate rows. Each year row is followed by its
     * own month rows, in the order given.
     */
    @Override
    public void showYears(List<AccountDetailPresenter.YearObject> data) {
        mMonthLayout.removeAllViews();
        Iterator yearIterator = data.iterator();
        while (yearIterator.hasNext()) {
            AccountDetailPresenter.YearObject yearObject = (AccountDetailPresenter.YearObject) yearIterator.next();
            AccountDetailYearView yearView = new AccountDetailYearView(this);
            yearView.setYearData(yearObject.year, yearObject.income, yearObject.expense);

            mMonthLayout.addView(yearView);

            Iterator it = yearObject.months.iterator();
            while (it.hasNext()) {
                // Declared final inside the loop so each click handler captures its own month's
                // times, year and month.
                final AccountDetailPresenter.MonthObject monthObject = (AccountDetailPresenter.MonthObject) it.next();
                AccountDetailMonthView monthView = new AccountDetailMonthView(this);
                monthView.setMonthData(monthObject.month, monthObject.income, monthObject.expense);
                monthView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AccountDetailActivityNew.this, AccountMonthDetailActivity.class);
                        intent.putExtra("ACCOUNT_MONTH_DETAIL_ACCOUNT_ID", presenter.getAccountUuid());
                        intent.putExtra("ACCOUNT_MONTH_DETAIL_START_TIME", monthObject.startTime);
                        intent.putExtra("ACCOUNT_MONTH_DETAIL_END_TIME", monthObject.endTime);
                        intent.putExtra("ACCOUNT_MONTH_DETAIL_YEAR", monthObject.year);
                        intent.putExtra("ACCOUNT_MONTH_DETAIL_MONTH", monthObject.month);
                        AccountDetailActivityNew.this.startActivitySlide(intent, true);
                    }
                });
                mMonthLayout.addView(monthView);
            }
        }
    }

    /**
     * INVISIBLE keeps the bubble laid out, so its measured width is still there when the next
     * touch positions it.
     */
    @Override
    public void onTouchReleased() {
        infoLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Only reveals the no-data label. Nothing else is hidden or cleared here.
     */
    @Override
    public void clearData() {
        mTvNoData.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.setting})
    void onSettingClick() {
        Intent intent = new Intent(this, AccountSettingActivity.class);
        intent.putExtra("ACCOUNT_ID", presenter.getAccountUuid());
        startActivitySlide(intent, true);
        // The account is saved through the presenter after the settings screen is launched.
        presenter.saveAccount();
        ZhugeApiManager.zhugeTrack(this, "213_账户_账户设置");
    }

    @OnClick({R.id.payment_due_date})
    void onPaymentDueDateClick() {
        showMonthFirstDayDialog();
    }

    @OnClick({R.id.credit_close_remind})
    public void onClosePaymentRemindClick() {
        // Fades the banner and stores the reminder as off. The broadcast makes onEvent reload this
        // screen as well.
        fadeOutAndHide(mPaymentRemindLayout);
        presenter.account.setPaymentRemind(false);
        presenter.accountDAO.update(presenter.account);
        EventBus.getDefault().post(new UpdateAccountEvent());
    }

    /**
     * Every exit path, including the back button and the back key, finishes this screen and then
     * starts HomeActivity with a slide-from-left transition.
     */
    @Override
    public void finish() {
        super.finish();
        startActivity(new Intent(this,
                HomeActivity.class));
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    @OnClick({R.id.credit_open_remind})
    public void onOpenPaymentRemindClick() {
        // Same steps as closing the reminder, except that it stores the reminder as on.
        fadeOutAndHide(mPaymentRemindLayout);
        presenter.account.setPaymentRemind(true);
        presenter.accountDAO.update(presenter.account);
        EventBus.getDefault().post(new UpdateAccountEvent());
    }

    @OnClick({R.id.tv_update_balance})
    void onUpdateBalanceClick() {
        Intent intent = new Intent(this, AccountModifyBalanceActivity.class);
        intent.putExtra("ACCOUNT_ID", presenter.getAccountUuid());
        // CREDIT_CHANGE_TYPE is always passed as 0 from this screen.
        intent.putExtra("CREDIT_CHANGE_TYPE", 0);
        startActivitySlide(intent, true);
    }

    @OnClick({R.id.tv_transfer})
    void onTransferClick() {
        Intent intent = new Intent(this, TransferAccountActivity.class);
        // The current account is passed as the receiving side of the transfer.
        intent.putExtra("TRANSFER_IN_UUID", presenter.getAccountUuid());
        startActivitySlide(intent, true);
        ZhugeApiManager.zhugeTrack(this, "213_账户_账户转账");
    }

    @OnClick({R.id.rl_setting_remind})
    void onSettingRemindCloseClick() {
        // Only hides the hint. The stored flag was already cleared when the hint was shown.
        rlSettingRemind.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details_new);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        String accountUuid = getIntent().getStringExtra("ACCOUNT_ID");
        // The intent extras are read before the presenter is built, so showPaymentRemindOnce sees
        // the flag on the first setViewMode.
        fromAccountComplete = getIntent().getIntExtra("FROM_ACCOUNT_COMPLETE", 0);
        presenter = new AccountDetailPresenter(this, accountUuid);
        presenter.attachView(this);
        // This must run after the presenter exists and the views are injected. The listener
        // relies on both.
        setupLineView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with onCreate: the presenter is detached and the EventBus registration is dropped
        // so events stop reaching this screen.
        super.onDestroy();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. Clearing the lines first keeps drawLine
     * from stacking a second copy of the chart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAccountEvent event) {
        mLineView.clearLines();
        presenter.loadAccount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through onBackClick, so it also ends on HomeActivity
        // through finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
