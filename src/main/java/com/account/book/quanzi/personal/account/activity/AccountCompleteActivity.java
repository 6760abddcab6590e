/*
 * Screen for creating a personal account of a chosen type: it reads the type, subtype, icon and ad
 * data from the launching intent, shapes the form to that type, and on commit validates the input,
 * stores the new account plus an optional opening-balance record, then opens the account's detail
 * screen and starts a network sync. Numeric fields (balance, credit limit) use the in-app
 * CustomKeyboardView, while text fields (name, card number, remark) use the system soft keyboard.
 * Focus and click listeners post numbered messages to messageHandler, which switches between the
 * two keyboards and refits the scroll view's bottom margin to whichever keyboard is visible.
 * onCreate must run onNewIntent before setupViews, because the view setup reads the fields that
 * onNewIntent fills.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.CustomKeyboardHideEvent;
import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.WebViewActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.controller.AccountTypeControl;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBAccountExpenseModel;
import com.account.book.quanzi.personal.entity.SelectAccountTypeEntity;
import com.account.book.quanzi.personal.views.CustomKeyboard;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.personal.views.DetailEditText;
import com.account.book.quanzi.personal.views.DetailKeyBoardEditText;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.SysUtils;
import com.account.book.quanzi.views.SlidButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for the custom keyboard's confirm key and for SlidButton toggles.
 */
public class AccountCompleteActivity extends BaseActivity implements
        CustomKeyboard.KeyboardListener, SlidButton.OnChangedListener {
    @InjectView(R.id.hint)
    EditText mEditText;

    @InjectView(R.id.sub_head_icon)
    ImageView mSubHeadIcon;

    @InjectView(R.id.sub_head_name)
    TextView mSubHeadName;

    @InjectView(R.id.scrollview)
    ScrollView scrollView;

    @InjectView(R.id.head_layout)
    View mHeadLayout;

    // 账户类型（现金、信用卡等）
    private AccountTypeController.AccountTypeEnum accountTypeEnum;

    // 子类型
    private int accountSubtype;

    @InjectView(R.id.account_text_name)
    DetailEditText mAccountTextName;

    @InjectView(R.id.balance)
    DetailKeyBoardEditText mAccountBalance;

    @InjectView(R.id.credit_view)
    View mCreditView;

    @InjectView(R.id.credit_limit)
    DetailKeyBoardEditText mCreditLimit;

    @InjectView(R.id.banknumber_view)
    View mBankNumberView;

    @InjectView(R.id.banknumber)
    DetailEditText mBankNumber;

    @InjectView(R.id.remark)
    DetailEditText mRemark;

    @InjectView(R.id.keyboardView)
    CustomKeyboardView mKeyboardView;
    @InjectView(R.id.commit)
    TextView mCommit;
    @InjectView(R.id.iv_ad)
    ImageView mIvAd;
    //从上个页面自带过来的 subName
    private String subName;

    /**
     * Stored as the payment due date on limit-bearing accounts; nothing shown here changes it from
     * 1.
     */
    private int paymentDueDay = 1;

    private int accountType;

    private String imageUrl;

    private String adImage;

    private String adUrl;

    /**
     * Updated by onCheckedChanged; onCommitClick always marks the account as counted regardless of
     * this value.
     */
    private boolean switchChecked = true;

    private InputMethodManager inputMethodManager;
    private IAccountDAO accountDao = null;
    private DataDAO dataDao = null;
    private IAccountExpenseDAO accountExpenseDao = null;

    /**
     * Bound by the view injector to the back button's debounced click.
     */
    @OnClick(R.id.back)
    public void onBackClick() {
        finish();
    }

    /**
     * Validation runs in this order: numeric balance, then the required limit, then a
     * non-empty name. Only the first failing check shows its toast.
     */
    @OnClick(R.id.commit)
    void onCommitClick() {
        // Name, card number and remark are read up front, but only the name is validated below.
        String name = mAccountTextName.getEditText();

        String cardNo = mBankNumber.getEditText();

        String remark = mRemark.getEditText();

        // A balance that is not digits with an optional decimal point is rejected here, before any
        // limit or name check.
        if (mAccountBalance.mEdit.getText().toString().matches("(\\d+\\.?\\d*|\\.\\d+)?")) {
            double remain = mAccountBalance.mEdit.getNumber();

            // Credit card accounts and subtypes 50003 and 50004 both require a non-zero limit,
            // each with its own toast.
            if (accountType == AccountTypeController.AccountTypeEnum.CreditCard.getType()
                    && DecimalFormatUtil.isZero(mCreditLimit.mEdit.getNumber())) {
                toast("请输入信用卡额度");
            } else if ((accountSubtype == 50004 || accountSubtype == 50003)
                    && DecimalFormatUtil.isZero(mCreditLimit.mEdit.getNumber())) {
                toast("请输入额度");
            } else {
                // This check returns early instead of using the else chain, so the name is only
                // checked once the amounts are valid.
                if (TextUtils.isEmpty(name)) {
                    toast("请填写账户名");
                    return;
                }

                hideSoftInputs();

                // Disabled before any write so repeated taps during the save cannot insert the
                // account twice.
                mCommit.setEnabled(false);

                final AccountEntity accountEntity = new AccountEntity();
                accountEntity.setName(name);
                accountEntity.setRemark(remark);

                accountEntity.setType(accountType);
                accountEntity.setSubtype(accountSubtype);
                accountEntity.setSystem(false);
                accountEntity.setCounted(true);
                accountEntity.setThirdparty(false);
                accountEntity.setCardNo(cardNo);
                if (accountEntity.getType() == AccountTypeController.AccountTypeEnum.CreditCard.getType()) {
                    accountEntity.setQuota(mCreditLimit.mEdit.getNumber());
                    accountEntity.setPaymentDueDate(paymentDueDay);
                    accountEntity.setPaymentRemind(false);
                    //信用卡账目存储到数据库，需要取反
                    remain = -remain;
                }
                if ((accountSubtype == 50004 || accountSubtype == 50003)) {
                    accountEntity.setQuota(mCreditLimit.mEdit.getNumber());
                    accountEntity.setPaymentDueDate(paymentDueDay);
                    accountEntity.setPaymentRemind(false);
                    //带额度的账户存储到数据库，同样需要取反
                    remain = -remain;
                }
                // A fresh UUID identifies the account and is later passed to the detail screen as
                // ACCOUNT_ID.
                accountEntity.setUuid(UUID.randomUUID().toString());
                // New accounts sort after all existing ones: with a current maximum of 7 this
                // account gets 8.
                int max = accountDao.getMaxSortNumber();
                accountEntity.setSortNumber(max + 1);
                accountDao.insert(accountEntity);

                AccountExpenseEntity ae = null;
                // A zero opening balance produces no expense record, so ae stays null when handed
                // to saveAccountsAndExpenses.
                if (!DecimalFormatUtil.isZero(remain)) {
                    ae = createLocalAccountAction(accountEntity, remain);
                }

                DBAccountExpenseModel.create(this).saveAccountsAndExpenses(ae, accountEntity);
                // Posted after the save so subscribers that reload accounts see the new row.
                EventBus.getDefault().post(new UpdateAccountEvent());

                toast("新建成功");

                String type = AccountTypeController.getInstance().findEntity(accountEntity.getType()).getName();
                String accountName = accountEntity.getName();
                String hasRemark = "没用";
                if (TextUtils.isEmpty(accountEntity.getRemark())) {
                    hasRemark = "没用";
                } else {
                    hasRemark = "有";
                }
                String isIncludeBalance = accountEntity.isCounted() ? "是" : "否";
                // The analytics balance is the signed stored value, so limit-bearing accounts
                // report the negated amount.
                String balance = remain + "";
                ZhugeApiManager.zhugeTrackProperties(this, "210_账户_新增",
                        new String[]{"账户余额", "账户类型", "账户名称", "账户备注", "是否计入总余额"},
                        new String[]{balance, type, accountName, hasRemark, isIncludeBalance});

                Intent intent = new Intent(AccountCompleteActivity.this, AccountDetailActivityNew.class);
                intent.putExtra("ACCOUNT_ID", accountEntity.getUuid());
                intent.putExtra("FROM_ACCOUNT_COMPLETE", 1);
                // The detail screen receives the new account's id and a flag telling it the user
                // came from this creation screen.
                startActivitySlide(intent, true);

                // The network sync starts only after the local insert and save above have run.
                dataDao.startNetworkSync();
            }
        } else {
            toast("请正确输入金额");
        }
    }

    @Override
    public void onKeyboardConfirm() {
        // Only the custom keyboard is hidden; the scroll margin is refitted when the keyboard-hide
        // event arrives at onEvent.
        mKeyboardView.hide();
    }

    @Override
    public void onCheckedChanged(boolean switchChecked) {
        this.switchChecked = switchChecked;
        mKeyboardView.hide();
        // Message 1 also hides the system keyboard, so after a toggle neither keyboard stays open.
        messageHandler.sendMessage(Message.obtain(messageHandler, 1));
    }

    /**
     * Builds the opening-balance record for a newly inserted account and writes the signed amount
     * into the account's balance. The record stores the absolute value as cost and encodes the
     * sign in its type: initial 200 gives cost 200 and type 1, initial -500 gives cost 500 and
     * type 0. Callers only pass non-zero amounts, so the zero case never reaches here.
     */
    private AccountExpenseEntity createLocalAccountAction(AccountEntity accountEntity, double initial) {
        AccountExpenseEntity ae = new AccountExpenseEntity();
        ae.setUuid(UUID.randomUUID().toString());
        ae.setCreatorId(getLoginInfo().id);
        ae.setCreatorName(getLoginInfo().name);
        ae.setAction(2);
        ae.setAssociateAccountName(accountEntity.getName());
        ae.setAssociateAccountType(accountEntity.getType());

        ae.setAccountUuid(accountEntity.getUuid());
        ae.setAccountName(accountEntity.getName());
        ae.setAccountType(accountEntity.getType());
        ae.setCost(accountEntity.getBalance());

        ae.setCost(initial > 0 ? initial : -initial);
        ae.setType(initial > 0 ? 1 : 0);

        // The account was already inserted with no balance, so this signed balance reaches storage
        // through the entity passed to saveAccountsAndExpenses.
        accountEntity.setBalance(initial);

        return ae;
    }

    /**
     * Shapes the form after injection and after onNewIntent have run: the subtype's entity
     * supplies the header text, default icon and default name; type-specific titles and hints
     * follow; then field visibility, listeners, initial focus and the commit-button state are set,
     * and an ad banner replaces the header when an ad image is given.
     */
    public void setupViews() {
        //初始化输入法管理者
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 设置键盘事件监听
        mKeyboardView.setKeyboardListener(this);

        SelectAccountTypeEntity selectAccountTypeEntity = AccountTypeControl.findBySubtype(accountSubtype);
        mSubHeadName.setText(selectAccountTypeEntity.getRemark());

        // A remote icon URL from the intent takes precedence over the subtype's bundled icon
        // resource.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, mSubHeadIcon, normalOptions);
        } else {
            mSubHeadIcon.setImageResource(selectAccountTypeEntity.getTypeId());
        }

        // Subtypes whose remark is not "其他" pre-fill the account name with that remark; the "其他"
        // subtype leaves the name empty and hides the header instead.
        if (!selectAccountTypeEntity.getRemark().equals("其他")) {
            mAccountTextName.setContent(selectAccountTypeEntity.getRemark());
        } else {
            mHeadLayout.setVisibility(View.GONE);
        }

        // Investment accounts override the header and name with the subName from the intent and
        // re-show the header even if the step above hid it.
        if (accountTypeEnum == AccountTypeController.AccountTypeEnum.Investment) {
            mAccountBalance.setTitleStr("投资总额");
            mRemark.setContentHint("如定期、活期等");
            mSubHeadName.setText(subName);
            mAccountTextName.setContent(subName);
            mHeadLayout.setVisibility(View.VISIBLE);
        }

        //储蓄卡的item显示
        if (accountTypeEnum == AccountTypeController.AccountTypeEnum.DepositCard) {
            mRemark.setContentHint("如工资卡等");
        }

        if (accountTypeEnum == AccountTypeController.AccountTypeEnum.CreditCard) {
            mRemark.setContentHint("如生活、房贷等");
        }

        updateAccountTypeViews();
        bindEditListeners();

        setupInitialFocus();
        // The name watcher is attached after setContent above, so a pre-filled name never triggers
        // it and the commit button only reacts to later edits.
        watchNameInput();
        // Only Cash accounts get an explicit initial commit state, grey and unclickable because
        // their name starts empty.
        if (accountTypeEnum == AccountTypeController.AccountTypeEnum.Cash) {
            updateCommitState(null);
        }

        if (adImage != null && !adImage.equals("")) {
            mIvAd.setVisibility(View.VISIBLE);
            mHeadLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvAd.getLayoutParams();
            // The banner keeps a 750:260 aspect ratio at full screen width: a 1080 px wide screen
            // gives a height of 374 px.
            layoutParams.height = (int) (SysUtils.getScreenWidth(this) * (260.0f / 750));
            mIvAd.setLayoutParams(layoutParams);
            ImageTools.displayImage(adImage, mIvAd);

            mIvAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AccountCompleteActivity.this, WebViewActivity.class);
                    // Tapping the banner opens adUrl from the launching intent in the in-app web
                    // view.
                    intent.putExtra("WEB_URL", adUrl);
                    startActivitySlide(intent, true);
                }
            });
        }
    }

    /*
     * 账户名为空时聚焦账户名输入框，否则弹出自定义键盘输入金额
     */
    private void setupInitialFocus() {
        // Message 2 opens the system keyboard on the name field, and message 1 closes it when the
        // custom keyboard takes over for the balance.
        if (TextUtils.isEmpty(mAccountTextName.mEdit.getText().toString())) {
            mKeyboardView.hide();
            messageHandler.sendMessage(Message.obtain(messageHandler, 2));
        } else {
            mKeyboardView.show(mAccountBalance.mEdit);
            messageHandler.sendMessage(Message.obtain(messageHandler, 1));
            // Called directly as well as through the handler so the margin is fitted right after
            // the custom keyboard shows.
            adjustScrollMargin();
        }

    }

    /**
     * Sets which optional rows are visible for the current account type; the checks are separate
     * ifs, and each type has at most one block that matches.
     */
    public void updateAccountTypeViews() {
        if (accountTypeEnum == AccountTypeController.AccountTypeEnum.Cash) {
            mHeadLayout.setVisibility(View.GONE);
            mBankNumberView.setVisibility(View.GONE);
            mCreditView.setVisibility(View.GONE);
        }

        //信用卡 就是要显示额度，额度第一项目
        if (accountTypeEnum == AccountTypeController.AccountTypeEnum.CreditCard) {
            mBankNumberView.setVisibility(View.VISIBLE);
            mCreditView.setVisibility(View.VISIBLE);
            mAccountBalance.setTitleStr("当前账款");
        }

        //储蓄卡显示银行卡号
        if (accountTypeEnum == AccountTypeController.AccountTypeEnum.DepositCard) {
            mBankNumberView.setVisibility(View.VISIBLE);
            mCreditView.setVisibility(View.GONE);
        }

        if (accountTypeEnum == AccountTypeController.AccountTypeEnum.Investment
                || accountTypeEnum == AccountTypeController.AccountTypeEnum.Online
                || accountTypeEnum == AccountTypeController.AccountTypeEnum.Other
                || accountTypeEnum == AccountTypeController.AccountTypeEnum.RechargeableCard) {
            // Subtypes 50003 and 50004 in these four types get the same limit-plus-balance form as
            // a credit card, and onCommitClick treats them alike.
            if (accountSubtype == 50004 || accountSubtype == 50003) {
                mBankNumberView.setVisibility(View.GONE);
                mCreditLimit.setVisibility(View.VISIBLE);
                mAccountBalance.setVisibility(View.VISIBLE);
                mCreditLimit.setTitleStr("额度（必填）");
                mAccountBalance.setTitleStr("当前账款");
                mAccountBalance.setContentHint("0.00");
                mSubHeadIcon.setVisibility(View.VISIBLE);
            } else {
                mBankNumberView.setVisibility(View.GONE);
                mCreditView.setVisibility(View.GONE);
                //显示对应的logo
                mSubHeadIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the commit button in step with the name field: grey and unclickable while the name is
     * empty, orange and clickable otherwise.
     */
    private void watchNameInput() {
        mAccountTextName.mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = editable.toString();
                if (!TextUtils.isEmpty(name)) {
                    updateCommitState(name);
                } else {
                    updateCommitState(null);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_account);
        // Views must be injected before setupViews, which uses them directly.
        ButterKnife.inject(this);
        // Registration here is paired with unregister in onDestroy; it lets onEvent refit the
        // scroll margin when the custom keyboard hides.
        EventBus.getDefault().register(this);

        // Called by hand so a first launch goes through the same intent parsing as a later
        // delivered intent.
        onNewIntent(getIntent());
        setupViews();
    }

    /**
     * Splits the fields between the two keyboards: balance and credit limit open the custom
     * keyboard seeded with their current text, while remark, card number and name hide it and ask
     * the handler to open the system keyboard on the right field. Click listeners repeat the focus
     * logic because tapping a field that already has focus fires no focus change.
     */
    private void bindEditListeners() {
        mAccountBalance.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Message 1 closes the system keyboard before the custom one opens, so both
                    // are never shown at once.
                    messageHandler.sendMessage(Message.obtain(messageHandler, 1));
                    mKeyboardView.showWithContent(mAccountBalance.mEdit, mAccountBalance.mEdit
                            .getText().toString());
                }
            }

        });

        mAccountBalance.mEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageHandler.sendMessage(Message.obtain(messageHandler, 1));
                mKeyboardView.showWithContent(mAccountBalance.mEdit, mAccountBalance.mEdit
                        .getText().toString());
            }
        });

        mCreditLimit.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    messageHandler.sendMessage(Message.obtain(messageHandler, 1));
                    mKeyboardView.showWithContent(mCreditLimit.mEdit, mCreditLimit.mEdit.getText()
                            .toString());
                }
            }

        });

        mCreditLimit.mEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageHandler.sendMessage(Message.obtain(messageHandler, 1));
                mKeyboardView.showWithContent(mCreditLimit.mEdit, mCreditLimit.mEdit.getText()
                        .toString());
            }
        });


        mRemark.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mKeyboardView.hide();
                messageHandler.sendMessage(Message.obtain(messageHandler, 0));
            }
        });

        mBankNumber.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mKeyboardView.hide();
                messageHandler.sendMessage(Message.obtain(messageHandler, 3));
            }
        });

        mRemark.mEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mKeyboardView.hide();
                messageHandler.sendMessage(Message.obtain(messageHandler, 0));
            }
        });

        mAccountTextName.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mKeyboardView.hide();
                messageHandler.sendMessage(Message.obtain(messageHandler, 2));
            }
        });

        mAccountTextName.mEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mKeyboardView.hide();
                messageHandler.sendMessage(Message.obtain(messageHandler, 2));
            }
        });
    }


    // 0、2、3：为备注、账户名、卡号弹出软键盘；1：收起软键盘
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message so the scroll view's bottom margin follows whichever keyboard
            // state the message leaves.
            adjustScrollMargin();
            switch (msg.what) {
                case 0:
                    inputMethodManager.showSoftInput(mRemark.mEdit,
                            InputMethodManager.SHOW_FORCED);
                    break;
                case 1:
                    // Moves focus to the separate hint field so none of the amount or card fields
                    // keeps focus once the system keyboard is gone.
                    hideKeyboardAndFocus();
                    break;
                case 2:
                    inputMethodManager.showSoftInput(mAccountTextName.mEdit,
                            InputMethodManager.SHOW_FORCED);
                    break;
                case 3:
                    inputMethodManager.showSoftInput(mBankNumber.mEdit,
                            InputMethodManager.SHOW_FORCED);
                    break;
            }
        }
    };

    private void hideKeyboardAndFocus() {
        hideSoftInputs();
        mEditText.requestFocus();
    }

    /**
     * Closes the system keyboard and clears focus on the balance, card number and credit limit
     * fields, so a focus listener on one of them does not immediately reopen a keyboard.
     */
    private void hideSoftInputs() {
        inputMethodManager.hideSoftInputFromWindow(mAccountBalance.mEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(mBankNumber.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(mCreditLimit.mEdit.getWindowToken(), 0);
        mAccountBalance.mEdit.clearFocus();
        mBankNumber.clearFocus();
        mCreditLimit.mEdit.clearFocus();
    }

    /**
     * Reserves room at the bottom of the scroll view equal to the custom keyboard's measured
     * height while it is visible, so its content can scroll clear of the keyboard; the measured
     * height is 0 before the keyboard's first layout pass.
     */
    private void adjustScrollMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scrollView
                .getLayoutParams();

        if (mKeyboardView.getVisibility() == View.VISIBLE) {
            layoutParams.setMargins(0, 0, 0, mKeyboardView.getMeasuredHeight());
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        scrollView.setLayoutParams(layoutParams);
    }

    /**
     * A null or empty name greys the commit button and makes it unclickable; any other name turns
     * it orange and clickable.
     */
    private void updateCommitState(String name) {
        if (TextUtils.isEmpty(name)) {
            mCommit.setTextColor(getResources().getColor(R.color.color_959595));
            mCommit.setClickable(false);
        } else {
            mCommit.setTextColor(getResources().getColor(R.color.color_F49B13));
            mCommit.setClickable(true);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The DAOs are created here rather than in a field initializer, so each intent brings a
        // fresh set built on the base context.
        accountDao = new AccountDAOImpl(getBaseContext());
        accountExpenseDao = new AccountExpenseDAOImpl(getBaseContext());
        dataDao = new DataDAO(getBaseContext());

        this.subName = intent.getStringExtra("SUBNAME");
        // Missing extras fall back to type 1 and subtype 0; the enum used by all view logic is
        // derived from this type.
        accountType = intent.getIntExtra("ACCOUNT_TYPE", 1);
        accountTypeEnum = AccountTypeController.getInstance().findEnumByType(accountType);
        accountSubtype = intent.getIntExtra("SUBTYPE", 0);
        imageUrl = intent.getStringExtra("IMAGE_URL");
        // adImage and adUrl stay null when the extras are absent, which setupViews treats as no
        // banner.
        adImage = intent.getStringExtra("AD_IMG");
        adUrl = intent.getStringExtra("AD_URL");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refits the scroll margin when the custom keyboard reports it has hidden, since
     * onKeyboardConfirm only hides it without adjusting the layout.
     */
    @Subscribe
    public void onEvent(CustomKeyboardHideEvent event) {
        adjustScrollMargin();
    }
}
