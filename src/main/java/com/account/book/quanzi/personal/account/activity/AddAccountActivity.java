/*
 * Screen for creating a personal account. The intent's TYPE extra picks the account type, and
 * initView shows the quota and payment-due-day rows only for credit cards. onCommitClick builds an
 * AccountEntity and inserts it; when the starting balance is nonzero it also records an opening
 * entry through DBAccountExpenseModel. Numeric fields use the in-app CustomKeyboardView, while
 * name and remark use the system soft keyboard. The two keyboards are kept apart by hiding one
 * before showing the other and by posting codes 0, 1 and 2 to handler. onCreate injects views,
 * reads the intent, then calls initView, which depends on both.
 */
package com.account.book.quanzi.personal.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBAccountExpenseModel;
import com.account.book.quanzi.personal.views.CustomKeyboard;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.personal.views.DetailEditText;
import com.account.book.quanzi.personal.views.DetailKeyBoardEditText;
import com.account.book.quanzi.personal.views.UpdateAccountItemView;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.SelectMonthFirstDayDialog;
import com.account.book.quanzi.views.SlidButton;
import com.account.book.quanzi.views.SlidButtonLayoutView;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建account
 */
public class AddAccountActivity extends BaseActivity implements CustomKeyboard.KeyboardListener, SlidButton.OnChangedListener {

    /**
     * The views below are filled by ButterKnife.inject in onCreate and stay package-private so the
     * generated injector can assign them.
     */
    @InjectView(R.id.accountName)
    DetailEditText mAccountName;//账户名称
    @InjectView(R.id.remark)
    DetailEditText mRemark;//账户备注

    @InjectView(R.id.balance)
    DetailKeyBoardEditText mBalance;//账户余额
    @InjectView(R.id.quota)
    DetailKeyBoardEditText mQuota;// 信用卡额度

    @InjectView(R.id.quota_layout)
    View mQuotaLayout;
    @InjectView(R.id.payment_due_date_layout)
    View mPaymentDueDateLayout;
    @InjectView(R.id.payment_due_date)
    UpdateAccountItemView mPaymentDueDateView;

    @InjectView(R.id.commit)
    TextView mCommit;//确定

    @InjectView(R.id.hint)
    EditText mEditText;

    @InjectView(R.id.counted)
    SlidButtonLayoutView mCountedView;//是否计入总余额
    /**
     * Taken from mCountedView in setupCountedButton rather than injected, so it is null until that
     * runs.
     */
    SlidButton countedButton;

    @InjectView(R.id.keyboardView)
    CustomKeyboardView keyboardView;

    /**
     * Confirmation shown before the counted switch is turned off; created once in
     * setupCountedButton.
     */
    private MessageDialog messageDialog = null;//账户是否计入总余额

    /**
     * Set from the TYPE extra in onNewIntent and compared against the credit-card type in initView
     * and onCommitClick.
     */
    private int accountType;
    /**
     * Day of the month chosen in the due-day dialog. It starts at 1 to match the content initView
     * shows and is written to the entity only for credit cards.
     */
    private int paymentDueDay = 1;

    /**
     * Follows the switch through onCheckedChanged and is copied onto the entity on commit.
     * initView pushes the starting value true to mCountedView.
     */
    private boolean counted = true;//是否计入总资产/总负债

    private InputMethodManager inputMethodManager;//输入

    /**
     * Created in onNewIntent, so they are rebuilt each time the activity receives an intent there.
     */
    private IAccountDAO accountDao = null;
    private DataDAO dataDao = null;
    private IAccountExpenseDAO accountExpenseDao = null;

    /**
     * Built on first use and then reused.
     */
    private SelectMonthFirstDayDialog monthFirstDayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        ButterKnife.inject(this);

        // Reuses onNewIntent to read the launch intent, so the first launch and later redeliveries
        // share one setup. It must precede initView, which branches on accountType.
        onNewIntent(getIntent());
        initView();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing TYPE extra yields 1.
        accountType = intent.getIntExtra("TYPE", 1);

        accountDao = new AccountDAOImpl(getBaseContext());
        accountExpenseDao = new AccountExpenseDAOImpl(getBaseContext());
        dataDao = new DataDAO(getBaseContext());
    }

    /**
     * Hides the custom keyboard and queues code 1 to drop the system keyboard before finishing.
     */
    @OnClick(R.id.back)
    void onBackClick() {
        keyboardView.hide();
        handler.sendMessage(Message.obtain(handler, 1));
        finish();
    }

    @OnClick(R.id.commit)
    void onCommitClick() {
        // Both keyboards are dismissed before validation, so they close even when the name check
        // fails.
        keyboardView.hide();
        handler.sendMessage(Message.obtain(handler, 1));

        String name = mAccountName.getEditText();
        String remarkText = mRemark.getEditText();

        String balanceText = mBalance.getEditText();
        String quotaText = mQuota.getEditText();//额度

        // An empty or null name stops here with a toast, before the commit button is disabled, so
        // the user can correct it and retry.
        if (name == null || name.isEmpty()) {
            toast("请填写账户名称");
            return;
        }
        // Disabled once validation passes, so further taps cannot start a second insert.
        mCommit.setEnabled(false);
        AccountEntity accountEntity = new AccountEntity();
        accountEntity.setName(name);
        accountEntity.setRemark(remarkText);
        accountEntity.setType(accountType);
        accountEntity.setSystem(false);

        accountEntity.setCounted(counted);

        // Blank numeric fields count as zero. balanceText keeps the substituted value, so an empty
        // field is later reported to analytics as 0.
        if (TextUtils.isEmpty(balanceText)) {
            balanceText = "0";
        }
        if (TextUtils.isEmpty(quotaText)) {
            quotaText = "0";
        }
        double balance = Double.parseDouble(balanceText);

        // For credit cards the entered amount is money owed, so input 500 becomes a balance of
        // -500. The due day from the dialog is stored with reminders off.
        if (accountEntity.getType() == AccountTypeController.AccountTypeEnum.CreditCard.getType()) {
            accountEntity.setPaymentDueDate(paymentDueDay);
            accountEntity.setPaymentRemind(false);
            balance *= -1.0;// 负债-余额
        }

        // Quota is stored for every type, though its row is visible only for credit cards.
        accountEntity.setQuota(Double.valueOf(quotaText));

        accountEntity.setUuid(java.util.UUID.randomUUID().toString());

        // New accounts go after existing ones: if the largest sort number is 7, this one gets 8.
        int maxSortNumber = accountDao.getMaxSortNumber();
        accountEntity.setSortNumber(maxSortNumber + 1);

        // The account row is written first. When the balance is nonzero, the branch below then
        // saves the entry together with the entity.
        accountDao.insert(accountEntity);
        //如果初始余额为0 ，则不增加一笔收支。
        if (!DecimalFormatUtil.isZero(balance)) {
            // Opening entry linked to the new account by its uuid, name and type, with the
            // logged-in user as creator.
            AccountExpenseEntity expense = new AccountExpenseEntity();
            expense.setUuid(java.util.UUID.randomUUID().toString());
            expense.setCreatorId(getLoginInfo().id);
            expense.setCreatorName(getLoginInfo().name);
            expense.setAction(2);
            expense.setAssociateAccountName(accountEntity.getName());
            expense.setAssociateAccountType(accountEntity.getType());
            expense.setAccountUuid(accountEntity.getUuid());
            expense.setAccountName(accountEntity.getName());
            expense.setAccountType(accountEntity.getType());
            expense.setCost(accountEntity.getBalance());
            // Cost holds the magnitude and type holds the sign: -500 gives cost 500 with type 0,
            // and 250.5 gives cost 250.5 with type 1.
            expense.setCost(balance > 0 ? balance : -(balance));
            expense.setType(balance > 0 ? 1 : 0);
            // The signed balance is set on the entity only in this branch, just before both
            // objects are passed to saveAccountsAndExpenses.
            accountEntity.setBalance(balance);
            DBAccountExpenseModel.create(this).saveAccountsAndExpenses(expense, accountEntity);
        }

        // Notifies UpdateAccountEvent subscribers once the database writes above are done.
        EventBus.getDefault().post(new UpdateAccountEvent());
        toast("新建成功");
        // Navigates to HomeActivity with a slide animation.
        startActivity(new Intent(AddAccountActivity.this, HomeActivity.class));
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        //新增账户
        String type = AccountTypeController.getInstance().findEntity(accountEntity.getType()).getName();//账户类型
        String account_name = accountEntity.getName();//账户名
        String remark = TextUtils.isEmpty(accountEntity.getRemark()) ? "没用" : "有";//备注
        String account_money = balanceText;//账户余额
        String isinHomeAccountMoney = accountEntity.isCounted() ? "是" : "否";//是否计入总余额

        // The five property names are paired by position with the values built above, so both
        // arrays must keep the same order and length.
        ZhugeApiManager.zhugeTrackProperties(this, "210_账户_新增", new String[]{"账户余额", "账户类型", "账户名称", "账户备注", "是否计入总余额"}, new String[]{account_money, type, account_name, remark, isinHomeAccountMoney});
    }

    /**
     * Called by the custom keyboard's confirm key through the listener set in initView; it only
     * hides the keyboard.
     */
    @Override
    public void onKeyboardConfirm() {
        keyboardView.hide();
    }

    void initView() {
        // Must be set before the handler processes any message, since every case uses it.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        keyboardView.setKeyboardListener(this);

        // Credit cards show the quota and due-day rows and retitle the balance field; other types
        // hide both rows.
        if (accountType == AccountTypeController.AccountTypeEnum.CreditCard.getType()) {
            mQuotaLayout.setVisibility(View.VISIBLE);
            mBalance.setTitleStr("当前账款");

            mPaymentDueDateLayout.setVisibility(View.VISIBLE);
            mPaymentDueDateView.setName("还款日");
            mPaymentDueDateView.setContent("1");
        } else {
            mQuotaLayout.setVisibility(View.GONE);
            mBalance.setTitleStr("账户余额");

            mPaymentDueDateLayout.setVisibility(View.GONE);
        }
        mCountedView.setOnChangedListener(this);
        // Sets the switch to the current counted value, which is true on a fresh screen.
        mCountedView.setNowChoose(counted);

        // Requested before the focus listener below is attached, so this request does not open the
        // custom keyboard through that listener.
        mBalance.mEdit.requestFocus();
        mBalance.mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 最多保留两位小数
                String ss = s.toString();
                // Trims to two decimals. For 12.345 the dot is at index 2, and 2 + 3 = 5 is less
                // than 6, so the text becomes 12.34. setText runs this method again, but then 5 is
                // not less than 5 and it stops.
                if (ss.contains(".")) {
                    int position = ss.indexOf(".");
                    if (position + 3 < ss.length()) {
                        ss = ss.substring(0, position + 3);
                        mBalance.mEdit.setText(ss);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Gaining focus opens the custom keyboard on the balance text and queues code 1. Code 1
        // then clears balance focus and moves it to mEditText, so later taps reach the click
        // listener below, which repeats the same steps.
        mBalance.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardView.showWithContent(mBalance.mEdit, mBalance.getEditText().toString());
                    handler.sendMessage(Message.obtain(handler, 1));
                }
            }
        });
        mBalance.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.showWithContent(mBalance.mEdit, mBalance.getEditText().toString());
                handler.sendMessage(Message.obtain(handler, 1));
            }
        });

        // Quota follows the same focus-and-click pattern as balance, feeding its own text to the
        // custom keyboard.
        mQuota.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardView.showWithContent(mQuota.mEdit, mQuota.getEditText().toString());
                    handler.sendMessage(Message.obtain(handler, 1));
                }
            }
        });
        mQuota.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.showWithContent(mQuota.mEdit, mQuota.getEditText().toString());
                handler.sendMessage(Message.obtain(handler, 1));
            }
        });

        // Remark uses the system keyboard. Any focus change, gained or lost, hides the custom
        // keyboard and queues code 0 to show the soft keyboard for remark.
        mRemark.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                keyboardView.hide();
                handler.sendMessage(Message.obtain(handler, 0));
            }
        });
        mRemark.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.hide();
                handler.sendMessage(Message.obtain(handler, 0));
            }
        });
        // Same as remark, but for the name field using code 2.
        mAccountName.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                keyboardView.hide();
                handler.sendMessage(Message.obtain(handler, 2));
            }
        });
        mAccountName.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.hide();
                handler.sendMessage(Message.obtain(handler, 2));
            }
        });

        // The due-day row hides the custom keyboard and opens the day picker; the row is visible
        // only for credit cards.
        mPaymentDueDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.hide();
                showMonthFirstDayDialog();
            }
        });
        setupCountedButton();

        // Runs last, so the name field rather than balance holds focus when the screen opens, and
        // code 2 raises the soft keyboard for it.
        mAccountName.mEdit.requestFocus();//直接输入账户名称
        handler.sendMessage(Message.obtain(handler, 2));
    }

    /**
     * Message codes: 0 shows the soft keyboard for remark, 1 hides it for balance, remark and name
     * and parks focus on mEditText, and 2 shows it for name. Sending messages instead of calling
     * inputMethodManager directly defers the work until the current event has been handled.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    inputMethodManager.showSoftInput(mRemark.mEdit, InputMethodManager.SHOW_FORCED);
                    break;
                case 1:
                    inputMethodManager.hideSoftInputFromWindow(mBalance.mEdit.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(mRemark.mEdit.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(mAccountName.mEdit.getWindowToken(), 0);

                    // Clears focus on remark and balance before moving it to mEditText, so the
                    // next focus on those fields counts as a new focus change.
                    mRemark.mEdit.clearFocus();
                    mBalance.mEdit.clearFocus();

                    mEditText.requestFocus();
                    break;
                case 2:
                    inputMethodManager.showSoftInput(mAccountName.mEdit, InputMethodManager.SHOW_FORCED);
                    break;
            }
        }
    };

    /**
     * Called by mCountedView when the switch changes; it updates counted and dismisses both
     * keyboards.
     */
    @Override
    public void onCheckedChanged(boolean isChecked) {
        counted = isChecked;
        keyboardView.hide();
        handler.sendMessage(Message.obtain(handler, 1));
    }

    private void showMonthFirstDayDialog() {
        // Built once with the due day current at that time. Later calls show the same dialog,
        // whose listener keeps paymentDueDay and the row text in step.
        if (monthFirstDayDialog == null) {
            monthFirstDayDialog = new SelectMonthFirstDayDialog(this, paymentDueDay);
            monthFirstDayDialog.setMonthFirstDayListener(new SelectMonthFirstDayDialog.MonthFirstDayListener() {
                @Override
                public void onFirstDaySelected(int day) {
                    paymentDueDay = day;
                    mPaymentDueDateView.setContent(String.valueOf(paymentDueDay));
                }
            });
        }
        monthFirstDayDialog.show();
    }

    /**
     * Turning the switch off needs confirmation: a click while checked shows messageDialog, whose
     * commit toggles the button, while a click while unchecked toggles it at once. It must run
     * after mCountedView is injected, which initView ensures.
     */
    private void setupCountedButton() {
        countedButton = mCountedView.getSlidButton();

        messageDialog = new MessageDialog(this);
        messageDialog.setMessage("确认要关闭吗，会影响您的账户总余额统计哦");
        messageDialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onMessageDialogCommit() {
                countedButton.toggle();
            }
        });

        countedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countedButton.isChecked()) {
                    messageDialog.show();
                } else {
                    countedButton.toggle();
                }
            }
        });
    }

}
