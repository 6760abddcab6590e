/*
 * Lets the user type a new balance, or a new limit, for one stored account, with the app's own
 * number keyboard for the amount and the system keyboard for an optional remark. onCreate loads
 * the account through onNewIntent, and then setupViews picks the labels and hint for the account
 * type and change mode and wires up focus and clicks. A commit, from the button or the keyboard's
 * confirm key, runs saveChanges. That method either stores the new quota or records the difference
 * as an expense row, then posts UpdateAccountEvent and closes. mFocusHandler is where the system
 * keyboard is shown or hidden.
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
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
import com.account.book.quanzi.personal.views.DetailKeyBoardEditTextHigh;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the keyboard listener so that the number keyboard's confirm key commits in the same
 * way as the commit button.
 */
public class AccountModifyBalanceActivity extends BaseActivity implements CustomKeyboard.KeyboardListener {
    @InjectView(R.id.balance)
    DetailKeyBoardEditTextHigh mBalance;

    @InjectView(R.id.balance_title)
    TextView mBalanceTitle;

    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.commit)
    TextView mCommit;

    @InjectView(R.id.change_remark_view)
    View mChangeRemarkView;

    @InjectView(R.id.remark)
    EditText mRemark;

    @InjectView(R.id.keyboardView)
    CustomKeyboardView mKeyboardView;

    private IAccountDAO mAccountDao = null;
    private DataDAO mDataDao = null;
    private IAccountExpenseDAO mAccountExpenseDao = null;
    private InputMethodManager mInputMethodManager;

    private String mAccountId;
    private int mAccountType;
    /**
     * Read from the CREDIT_CHANGE_TYPE extra, and 0 when it is absent. saveChanges treats 1 as a
     * limit edit and any other value as a balance edit.
     */
    private int mChangeType;
    private AccountEntity mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_modify_balance);
        ButterKnife.inject(this);
        // onNewIntent is reused to read the extras and load the account. It must run before
        // setupViews, which reads mAccount and mAccountType.
        onNewIntent(getIntent());
        setupViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mAccountDao = new AccountDAOImpl(this);
        mAccountExpenseDao = new AccountExpenseDAOImpl(this);
        mDataDao = new DataDAO(this);
        mAccountId = intent.getStringExtra("ACCOUNT_ID");
        // The type is read straight away, so the ACCOUNT_ID extra must name a stored account.
        mAccount = (AccountEntity)mAccountDao.findByUuid(mAccountId);
        mAccountType = mAccount.getType();
        mChangeType = intent.getIntExtra("CREDIT_CHANGE_TYPE", 0);
    }

    /**
     * Greys out and disables commit while the amount text is empty, and enables it otherwise. It
     * runs on every text change and once at setup, after injection has already attached the click
     * listener.
     */
    private void updateCommitButton() {
        if (TextUtils.isEmpty(mBalance.mEdit.getText())) {
            mCommit.setTextColor(getResources().getColor(R.color.color_959595));
            mCommit.setClickable(false);
        } else {
            mCommit.setTextColor(getResources().getColor(R.color.color_F49B13));
            mCommit.setClickable(true);
        }
    }

    private void saveChanges() {
        String balance = "" + mBalance.mEdit.getNumber();
        AccountExpenseEntity expense = new AccountExpenseEntity();
        if (TextUtils.isEmpty(balance)) {
            // Falls back to the field's hint, which setupViews fills with the current value
            // formatted as an amount.
            balance = mBalance.mEdit.getHint().toString();
        }
        if (!TextUtils.isEmpty(mRemark.getText().toString())) {
            expense.setRemark(mRemark.getText().toString());
        }

        // Rounding happens before the limit check, so the check and the saved value see the same
        // figure.
        double balanceDouble = DecimalFormatUtil.roundAmount(Double.parseDouble(balance));
        if (DecimalFormatUtil.isWithinLimit(balanceDouble)) {
            // Limit mode writes only the new quota on the account. No expense row is written, so
            // the remark is not used.
            if (mChangeType == 1) {
                mAccount.setQuota(balanceDouble);
                // save account
                DBAccountExpenseModel
                        .create(this)
                        .saveAccountsAndExpenses(null, mAccount);
            } else {
                // Each balance edit becomes a new expense row with a random UUID, the logged-in
                // user as creator, action 2, and this account's id, type and name.
                expense.setUuid(UUID.randomUUID().toString());
                expense.setCreatorId(getLoginInfo().id);
                expense.setCreatorName(getLoginInfo().name);
                expense.setAction(2);
                expense.setAccountUuid(mAccount.getUuid());
                expense.setAccountType(mAccount.getType());
                expense.setAccountName(mAccount.getName());
                // For a credit card in balance mode, the typed amount is stored negated: typing
                // 300 saves a balance of -300, matching the negated hint shown by setupViews.
                if (mAccountType == AccountTypeController.AccountTypeEnum.CreditCard.getType() && mChangeType == 0) {
                    balanceDouble = -balanceDouble;
                }
                // This flip is separate from the credit-card one, so an account that meets both
                // conditions keeps the sign it was typed with.
                if (mAccount.getSubtype() == 50003
                        || mAccount.getSubtype() == 50004) {
                    // these subtypes keep their balance negated
                    balanceDouble = -balanceDouble;
                }
                // The row stores the size and the direction of the move. With a stored balance of
                // 200, typing 150 gives a change of -50, so cost is 50 and type is 0; typing 260
                // gives cost 60 and type 1.
                double balanceChange = balanceDouble - mAccount.getBalance();
                // When the typed value equals the stored balance nothing is saved, but the event
                // is still posted and the activity still closes.
                if (balanceChange != 0) {
                    expense.setCost(balanceChange > 0 ? balanceChange : -balanceChange);
                    expense.setType(balanceChange > 0 ? 1 : 0);
                    mAccount.setBalance(balanceDouble);

                    // save account expense
                    DBAccountExpenseModel
                            .create(this)
                            .saveAccountsAndExpenses(expense, mAccount);
                }
            }

            // AccountMonthDetailActivity subscribes to this event and reloads its list.
            EventBus.getDefault().post(new UpdateAccountEvent());
            finish();
        } else {
            // Nothing is saved and this text replaces the input; the activity stays open so the
            // amount can be edited again.
            mBalance.mEdit.setText("9.9999999E7");
            Toast.makeText(this, "金额超出范围", Toast.LENGTH_SHORT).show();
            mKeyboardView.show(mBalance.mEdit);
        }

        // Sync starts on both paths, including when the amount was rejected and nothing was saved.
        mDataDao.startNetworkSync();
    }

    /**
     * Hides the number keyboard, and through message 1 the system keyboard, then closes without
     * saving.
     */
    @OnClick(R.id.back)
    void onBackClick() {
        mKeyboardView.hide();
        mFocusHandler.sendMessage(Message.obtain(mFocusHandler, 1));
        finish();
    }

    @OnClick(R.id.commit)
    void onCommitClick() {
        mKeyboardView.hide();
        mFocusHandler.sendMessage(Message.obtain(mFocusHandler, 1));
        // Both keyboards are hidden first, so when the amount is rejected saveChanges reopens only
        // the number keyboard.
        saveChanges();
    }

    @Override
    public void onKeyboardConfirm() {
        mKeyboardView.hide();
        mFocusHandler.sendMessage(Message.obtain(mFocusHandler, 1));
        onCommitClick();
    }

    void setupViews() {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mKeyboardView.setKeyboardListener(this);
        // The default hint is the current balance. The investment and plain-account branches keep
        // it, and the other branches replace it.
        mBalance.setContentHint(DecimalFormatUtil.formatAmount(mAccount.getBalance()));
        mKeyboardView.show(mBalance.mEdit);
        // Credit cards, and the two subtypes below, show a balance screen when mChangeType is 0
        // and a limit screen otherwise. The balance hint shows the stored balance negated, so a
        // stored -300 is shown as 300.
        if (mAccountType == AccountTypeController.AccountTypeEnum.CreditCard.getType()) {
            if (mChangeType == 0) {
                mTitle.setText("修改当前账款");
                mBalanceTitle.setText("当前账款");
                mChangeRemarkView.setVisibility(View.VISIBLE);
                mBalance.setContentHint(DecimalFormatUtil.formatAmount(mAccount.getBalance()*-1));
            } else {
                mTitle.setText("修改额度");
                mBalanceTitle.setText("信用卡额度");
                mChangeRemarkView.setVisibility(View.GONE);
                mBalance.setContentHint(DecimalFormatUtil.formatAmount(mAccount.getQuota()));
            }
        } else if (mAccountType == AccountTypeController.AccountTypeEnum.Investment.getType()) {
            mTitle.setText("修改投资总额");
            mBalanceTitle.setText("投资总额");
            mChangeRemarkView.setVisibility(View.VISIBLE);
        } else if (mAccount.getSubtype() == 50003
                || mAccount.getSubtype() == 50004) {
            if (mChangeType == 0) {
                mTitle.setText("修改当前账款");
                mBalanceTitle.setText("当前账款");
                mChangeRemarkView.setVisibility(View.VISIBLE);
                mBalance.setContentHint(DecimalFormatUtil.formatAmount(mAccount.getBalance()*-1));
            } else {
                mTitle.setText("修改额度");
                mBalanceTitle.setText("额度");
                mChangeRemarkView.setVisibility(View.GONE);
                mBalance.setContentHint(DecimalFormatUtil.formatAmount(mAccount.getQuota()));
            }
        } else {
            mTitle.setText("修改账户余额");
            mBalanceTitle.setText("账户余额");
            mChangeRemarkView.setVisibility(View.VISIBLE);
        }
        mBalance.mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String change = s.toString();
                // 判断是否是double类型
                if (change.contains(".")) {
                    int position = change.indexOf(".");
                    // 小数点后限制两位
                    if(position + 3 < change.length()){
                        change = change.substring(0, position + 3);
                        mBalance.mEdit.setText(change);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });
        updateCommitButton();

        mBalance.mEdit.requestFocus();
        // Runs only when the field gains focus, so losing it does not reopen the keyboard.
        mBalance.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mKeyboardView.show(mBalance.mEdit);
                    // Message 1 clears this field's focus. The listener ignores losing focus, so
                    // the two do not loop.
                    mFocusHandler.sendMessage(Message.obtain(mFocusHandler, 1));
                }
            }
        });
        // Tapping a field that already has focus brings no focus change, so clicks also reopen the
        // number keyboard.
        mBalance.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyboardView.show(mBalance.mEdit);
                mFocusHandler.sendMessage(Message.obtain(mFocusHandler, 1));
            }
        });

        // Runs when the remark gains focus and when it loses it. Either way the number keyboard is
        // hidden and message 0 forces the system keyboard onto the remark.
        mRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mKeyboardView.hide();
                mFocusHandler.sendMessage(Message.obtain(mFocusHandler, 0));
            }
        });
        mRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyboardView.hide();
                mFocusHandler.sendMessage(Message.obtain(mFocusHandler, 0));
            }
        });
    }

    /**
     * Message 0 forces the system keyboard onto the remark. Message 1 hides it from both fields'
     * windows and takes focus off the amount field.
     */
    Handler mFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: { // remark Focus, show remark keyboard
                    mInputMethodManager.showSoftInput(mRemark, InputMethodManager.SHOW_FORCED);
                    break;
                }
                case 1: { // balance focus, hide all keyboard
                    mInputMethodManager.hideSoftInputFromWindow(mBalance.mEdit.getWindowToken(), 0);
                    mInputMethodManager.hideSoftInputFromWindow(mRemark.getWindowToken(), 0);
                    mBalance.mEdit.clearFocus();
                    break;
                }
            }
        }
    };
}
