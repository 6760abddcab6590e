/*
 * Shows and edits one stored account. onCreate binds the views, then onNewIntent loads the account
 * by its ACCOUNT_ID extra, builds the DAOs and the delete dialog, and refreshView fills the rows
 * and shows or hides them by account type and subtype. The name, card number, remark, counted and
 * reminder controls change only the in-memory account, which saveAccount writes on back and on
 * resume when the subtype is nonzero; the due-day dialog and delete write to storage at once.
 * Balance, quota and bill rows open AccountModifyBalanceActivity. Every UpdateAccountEvent,
 * including the ones this screen posts, reloads the account and redraws it.
 */
package com.account.book.quanzi.personal.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.controller.AccountAttributeController;
import com.account.book.quanzi.personal.controller.AccountTypeControl;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.CustomRadioGroup;
import com.account.book.quanzi.views.EditInputDialog;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.SelectMonthFirstDayDialog;
import com.account.book.quanzi.views.SlidButton;
import com.account.book.quanzi.views.SlidButtonLayoutView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑账户的界面，记录一些编辑界面的Log
 * 
 */
public class AccountSettingActivity extends BaseActivity {

	@InjectView(R.id.counted)
	CustomRadioGroup mCounted;
	@InjectView(R.id.sub_icon)
	ImageView mSubHeadSubIcon;
	@InjectView(R.id.sub_name)
	TextView mSubName;

	@InjectView(R.id.sub_head_layout)
	View mSubHeadView;

	@InjectView(R.id.sub_name_layout)
	View mSubNameView;
	@InjectView(R.id.account_type)
	TextView mAccountTypeView;
	@InjectView(R.id.bank_number_layout)
	View mBankNumberView;
	@InjectView(R.id.bank_number)
	TextView mBankNumber;

	@InjectView(R.id.account_name)
	TextView mAccountName;
	@InjectView(R.id.account_name_view)
	View mAccountNameView;

	@InjectView(R.id.remark_view)
	View mRemarkView;
	@InjectView(R.id.remark)
	TextView mRemark;
	@InjectView(R.id.balance_view)
	View mBalanceView;
	@InjectView(R.id.balance)
	TextView mBalance;
	@InjectView(R.id.balance_text)
	TextView mBalanceText;

	@InjectView(R.id.credit_limit_view)
	View mCreditLimitView;
	@InjectView(R.id.credit_limit)
	TextView mCreditLimit;
	@InjectView(R.id.credit_consume_view)
	View mCreditConsumeView;
	@InjectView(R.id.credit_consume)
	TextView mCreditConsume;

	@InjectView(R.id.credit_balance_view)
	View mCreditBalanceView;
	@InjectView(R.id.credit_refund_view)
	View mCreditRefundView;
	@InjectView(R.id.credit_refund_time_view)
	View mCeditRefundTimeView;
	@InjectView(R.id.credit_refund_time)
	TextView mCreditRefundTime;
	@InjectView(R.id.slidbutton_refund_remind)
	SlidButtonLayoutView mCreditPayRemindSlideButton;

	@InjectView(R.id.delete_account)
	TextView mDeleteAccount;

	@InjectView(R.id.setting_right_arrow_subname)
	View mSettingRightArrowSubname;
	@InjectView(R.id.setting_right_arrow_remark)
	View mSettingRightArrowRemark;
	@InjectView(R.id.sub_name_arrow)
	View mSubNameArrow;
	/** blank_flower_limit */
	@InjectView(R.id.blank_flower_limit)
	TextView mBlankFlowerLimit;

	/**
	 * Taken from the loaded account in onNewIntent; it picks which rows refreshView shows.
	 */
	private int accountType;// 账户类型
	private MessageDialog deleteDialog = null;
	private AccountEntity account = null;// 当前账户
	private IAccountDAO accountDao = null;
	private DataDAO dataDao = null;
	private IAccountExpenseDAO accountExpenseDao = null;
	private EditInputDialog remarkDialog = null;
	private EditInputDialog nameDialog = null;
	private EditInputDialog bankNumberDialog = null;
	/**
	 * Starts at 1 and changes only when a day is picked, so the due-day dialog opens on this value
	 * rather than on the account's stored due date.
	 */
	private int monthFirstDay = 1;
	private SelectMonthFirstDayDialog monthFirstDayDialog;
	String accountId;
	/**
	 * A nonzero value is applied to the account and saved in every onResume.
	 */
	private int subtype;

	/**
	 * Saves pending edits before leaving; the hardware back key reaches this method through
	 * onKeyDown as well.
	 */
	@OnClick(R.id.back)
	void onBackClick() {
		saveAccount();
		finish();
	}

	/**
	 * 跳转到修改余额界面
	 * 
	 * @param backType
	 *            0为余额或本期账单，1为额度
	 */
	public void startModifyBalance(int backType) {
		// The balance and bill rows pass 0 and the limit row passes 1; the target screen is given
		// the account id, not the entity.
		Intent intent = new Intent(this, AccountModifyBalanceActivity.class);
		intent.putExtra("ACCOUNT_ID", accountId);
		intent.putExtra("CREDIT_CHANGE_TYPE", backType);
		startActivitySlide(intent, true);
	}

	/** view表现层的内容 */
	void refreshView() {
		// An empty card number leaves the label's current text in place instead of clearing it.
		if (!TextUtils.isEmpty(account.getCardNo())) {
			mBankNumber.setText(account.getCardNo());
		}
		mAccountName.setText(account.getName());
		// The result of findEntity is used without a null check, so accountType must be one that
		// AccountTypeController knows.
		mAccountTypeView.setText(AccountTypeController.getInstance().findEntity(accountType).getName());
		mRemark.setText(account.getRemark());
		mBalance.setText(DecimalFormatUtil.format(account.getBalance()));
		mSubName.setText(AccountAttributeController.getSubtypeName(account));// 显示子账户名称
		AccountAttributeController.loadIcon(account, mSubHeadSubIcon, getBaseContext());
		if (accountType == AccountTypeController.AccountTypeEnum.Cash.getType()) { // 现金账户
			mSubHeadView.setVisibility(View.GONE);
			mBankNumberView.setVisibility(View.GONE);
			mCreditBalanceView.setVisibility(View.GONE);
			mCreditRefundView.setVisibility(View.GONE);
		}
		if (accountType == AccountTypeController.AccountTypeEnum.DepositCard.getType()) {// 储蓄卡，没有最后还款日和周期账单额度，银行账号要打开
			mBankNumberView.setVisibility(View.VISIBLE);// 银行账号
			mCreditBalanceView.setVisibility(View.GONE);
			mCreditRefundView.setVisibility(View.GONE);
		}
		if (accountType == AccountTypeController.AccountTypeEnum.CreditCard.getType()) {// 信用卡打开
			mBankNumberView.setVisibility(View.VISIBLE);
			mCreditBalanceView.setVisibility(View.VISIBLE);
			mCreditRefundView.setVisibility(View.VISIBLE);
			mCreditLimit.setText(DecimalFormatUtil.format(account.getQuota()));// 额度
			mCreditConsume.setText(AccountAttributeController.formatBalance(account));// 本期账单
			mCreditRefundTime.setText(account.getPaymentDueDate() + "日");// 本期账单还款日,设置的账单日期
			setupPayRemindButton();// 还款提醒开关
		}
		if (accountType == AccountTypeController.AccountTypeEnum.Online.getType()
				|| accountType == AccountTypeController.AccountTypeEnum.RechargeableCard.getType()
				|| accountType == AccountTypeController.AccountTypeEnum.Investment.getType()
				|| accountType == AccountTypeController.AccountTypeEnum.Other.getType()) {// 网上账户,储值卡,投资和其它类账户
			// 如果是花呗类,显示额度和还款日
			if (subtype == 50004 || subtype == 50003) {
				// These two subtypes show quota, bill and due-day rows like a credit card, but
				// hide the bank number, the name row and the sub-name arrow; changeSubtype also
				// refuses them.
				mCreditBalanceView.setVisibility(View.VISIBLE);
				mBlankFlowerLimit.setText("额度");
				mBankNumberView.setVisibility(View.GONE);// 银行账号
				mCreditRefundView.setVisibility(View.VISIBLE);
				mAccountNameView.setVisibility(View.GONE);
				// 关闭向右的箭头
				mSubNameArrow.setVisibility(View.GONE);
				mCreditLimit.setText(DecimalFormatUtil.format(account.getQuota()));// 额度
				mCreditConsume.setText(AccountAttributeController.formatBalance(account));// 本期账单
				mCreditRefundTime.setText(account.getPaymentDueDate() + "日");// 本期账单还款日
				setupPayRemindButton();
			} else {// 非特殊类型
				mCreditBalanceView.setVisibility(View.GONE);
				mCreditRefundView.setVisibility(View.GONE);
				// Hiding the arrow keeps the display in line with changeSubtype, which only
				// navigates for normal types.
				if (!AccountTypeController.getInstance().isNormalType(accountType)) {// 是否允许修改子账户类型
					mSubNameArrow.setVisibility(View.GONE);
				}
			}
			// The bank number row is hidden for these four types in both branches.
			mBankNumberView.setVisibility(View.GONE);// 银行账号
		}
		// Re-registers the counted listener and resets its selection from the account on every
		// redraw.
		setupCountedGroup();
		// Third-party accounts override the type label set earlier and hide the remark and balance
		// rows.
		if (account.isThirdparty()) {
			mRemarkView.setVisibility(View.GONE);
			mBalanceView.setVisibility(View.GONE);
			mAccountTypeView.setText(account.getName() + "-官方同步账户");
			mSubName.setText(account.getName());
		}
		if (accountType == AccountTypeController.AccountTypeEnum.Investment.getType()) {
			mSubName.setText(account.getName());
			mBalanceText.setText("投资总额");
		}
	}

	@OnClick(R.id.delete_account)
	void onDeleteAccountClick() {
		// deleteDialog is built in onNewIntent, which runs before any click can arrive.
		deleteDialog.show();
	}

	@OnClick(R.id.account_name_layout)
	public void onAccountNameClick() {
		// A new dialog is built on each click; confirming changes the label and the in-memory
		// account, and the value is stored only when saveAccount runs.
		nameDialog = new EditInputDialog(this);
		nameDialog.setTitle("修改账户名称");
		nameDialog.setContent(account.getName());
		nameDialog.setInputListener(new EditInputDialog.OnEditInputListener() {

			@Override
			public void onConfirm() {
				String content = nameDialog.getText();
				mAccountName.setText(content);
				account.setName(content);
			}
		});
		// For third-party accounts the dialog is built but never shown, so their name cannot be
		// edited here.
		if (!account.isThirdparty())
			nameDialog.show();
	}

	/**
	 * 修改子账户类型
	 */
	@OnClick(R.id.sub_name_layout)
	public void changeSubtype() {
		// Only normal types with a subtype other than 50004 or 50003 open the subtype list.
		if (AccountTypeController.getInstance().isNormalType(accountType)) {
			if (subtype == 50004) {
				return;
			}
			if (subtype == 50003) {
				return;
			}
			Intent subIntent = new Intent(this, AccountTypeListActivity.class);
			subIntent.putExtra("FROM_ACCOUNT_SETTING", 1);
			subIntent.putExtra("ACCOUNT_NAME", account.getName());
			subIntent.putExtra("ACCOUNT_TYPE", account.getType());
			subIntent.putExtra("ACCOUNT_ID", account.getUuid());
			startActivitySlide(subIntent, true);
		}
	}

	@OnClick(R.id.banknumber_layout)
	void onBankNumberClick() {
		bankNumberDialog = new EditInputDialog(this);
		bankNumberDialog.setTitle("修改银行卡号");
		// Numeric input limited to 4 characters.
		bankNumberDialog.setInputType(R.integer.edit_type_unsigned_number);
		bankNumberDialog.setMaxLength(4);
		bankNumberDialog.setContent(account.getCardNo());
		bankNumberDialog.setInputListener(new EditInputDialog.OnEditInputListener() {

			@Override
			public void onConfirm() {
				String content = bankNumberDialog.getText();
				account.setCardNo(content);
				// An empty value is still stored on the account, but the label keeps showing the
				// previous number.
				if (!TextUtils.isEmpty(content)) {
					mBankNumber.setText(content);
				}
			}
		});
		bankNumberDialog.show();
	}

	@OnClick(R.id.remark_view)
	void onRemarkClick() {
		remarkDialog = new EditInputDialog(this);
		remarkDialog.setTitle("修改备注");
		// The remark is capped at 50 characters; confirming updates both the account and the
		// label.
		remarkDialog.setMaxLength(50);
		remarkDialog.setContent(account.getRemark());
		remarkDialog.setInputListener(new EditInputDialog.OnEditInputListener() {

			@Override
			public void onConfirm() {
				String content = remarkDialog.getText();
				account.setRemark(content);
				mRemark.setText(content);
			}

		});
		remarkDialog.show();
	}

	@OnClick(R.id.balance_view)
	void onBalanceClick() {
		startModifyBalance(0);
	}

	/**
	 * 点击还款日
	 */
	@OnClick(R.id.credit_refund_time_view)
	void onCreditRefundTimeClick() {
		showMonthFirstDayDialog();
	}

	/**
	 * 点击额度
	 */
	@OnClick(R.id.credit_limit_view)
	void onCreditLimitClick() {
		startModifyBalance(1);
	}

	/**
	 * 周期账单
	 */
	@OnClick(R.id.credit_consume_view)
	void onCreditConsumeClick() {
		startModifyBalance(0);
	}

	/**
	 * Left selection means the account counts toward the total and right means it does not; the
	 * two middle callbacks change nothing.
	 */
	private void setupCountedGroup() {
		mCounted.setCustomRadioGroupListener(new CustomRadioGroup.CustomRadioGroupListener() {

			@Override
			public void onRightSelected() {
				account.setCounted(false);
			}

			@Override
			public void onMiddleSelected() {

			}

			@Override
			public void onMiddle2Selected() {

			}

			@Override
			public void onLeftSelected() {
				account.setCounted(true);
			}
		});
		if (account.isCounted()) {
			mCounted.selectLeft();
		} else {
			mCounted.selectRight();
		}
	}

	private void setupPayRemindButton() {
		// The switch is set from the account before the listener is attached; each toggle updates
		// only the in-memory account.
		mCreditPayRemindSlideButton.setNowChoose(account.isPaymentRemind());
		mCreditPayRemindSlideButton.setOnChangedListener(new SlidButton.OnChangedListener() {
			@Override
			public void onCheckedChanged(boolean checkState) {
				account.setPaymentRemind(checkState);
			}
		});

	}

	private void showMonthFirstDayDialog() {
		// The dialog is created once and reused, so its listener and starting day are fixed by the
		// first open.
		if (monthFirstDayDialog == null) {
			monthFirstDayDialog = new SelectMonthFirstDayDialog(this, monthFirstDay);
			monthFirstDayDialog.setMonthFirstDayListener(new SelectMonthFirstDayDialog.MonthFirstDayListener() {

				@Override
				public void onFirstDaySelected(int firstDay) {
					monthFirstDay = firstDay;
					mCreditRefundTime.setText(String.valueOf(monthFirstDay) + "日");
					account.setPaymentDueDate(monthFirstDay);
					accountDao.update(account);
					EventBus.getDefault().post(new UpdateAccountEvent());// 发送事件更新账户显示
					dataDao.startNetworkSync();
				}
			});
		}
		monthFirstDayDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before refreshView, and the account must be loaded by onNewIntent
		// before refreshView reads it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_settings);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		onNewIntent(getIntent());
		refreshView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so the bus no longer holds this finished activity.
		EventBus.getDefault().unregister(this);
	}

	/** 收到了更新账户的事件 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(UpdateAccountEvent event) {
		// Replaces the in-memory account with the stored copy, so in-memory edits that are not yet
		// saved are replaced as well; if the lookup returns null, the old account is kept.
		AccountEntity accountNew = (AccountEntity) accountDao.findByUuid(accountId);
		if (accountNew != null) {
			account = (AccountEntity) accountDao.findByUuid(accountId);
			refreshView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onBackClick saves and finishes, and super still receives the key afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		accountDao = new AccountDAOImpl(getBaseContext());
		accountExpenseDao = new AccountExpenseDAOImpl(getBaseContext());
		dataDao = new DataDAO(getBaseContext());
		accountId = intent.getStringExtra("ACCOUNT_ID");
		accountType = intent.getIntExtra("ACCOUNT_TYPE", 1);
		// The result is dereferenced on the next line, so ACCOUNT_ID must name an account that
		// exists.
		account = (AccountEntity) accountDao.findByUuid(accountId);
		// The stored type replaces the ACCOUNT_TYPE extra read above.
		accountType = account.getType();
		subtype = account.getSubtype();
		// A SUBTYPE extra takes precedence over the stored subtype. With no extra and a stored
		// subtype of 0, onResume does nothing.
		subtype = intent.getIntExtra("SUBTYPE", account.getSubtype());
		deleteDialog = new MessageDialog(this);
		deleteDialog.setMessage("删除账户后，账户余额也将从总余额中扣除，确定要删除吗");
		deleteDialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {

			@Override
			public void onMessageDialogCommit() {
				//删除账户处理
				accountDao.softDelete(account);
				// After the soft delete the screen posts the update, starts a sync and switches to
				// HomeActivity.
				EventBus.getDefault().post(new UpdateAccountEvent());
				dataDao.startNetworkSync();
				Intent intent = new Intent(AccountSettingActivity.this, HomeActivity.class);
				startActivitySlide(intent, false);
				ZhugeApiManager.zhugeTrack(getApplicationContext(), "210_账户_账户设置", "删除账户", null);
			}
		});
	}

	private void saveAccount() {
		// Posting on the main thread delivers the event to this activity's onEvent, which reloads
		// and redraws before the tracking below reads the account.
		accountDao.update(account);
		EventBus.getDefault().post(new UpdateAccountEvent());
		trackAccountSettings();
	}

	private void trackAccountSettings() {
		String balance = account.getBalance() + "";
		String accountType = AccountTypeController.getInstance().findEntity(account.getType()).getName();
		String accountName = account.getName();
		// Records only whether a remark exists, not its text.
		String remark = (TextUtils.isEmpty(account.getRemark())) ? "没用" : "有";
		String countedInSum = (account.isCounted()) ? "是" : "否";
		ZhugeApiManager.zhugeTrackProperties(
				this,
				"210_账户_账户设置",
				new String[] { "账户余额", "账户类型", "账户名称", "账户备注", "是否计入总余额" },
				new String[] { balance, accountType, accountName, remark, countedInSum });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate and after returning from any screen this activity opened, so
		// with a nonzero subtype the account is saved and the update event is posted each time.
		if (subtype != 0) {
			// The result of findBySubtype is used without a null check, so the subtype must be one
			// that AccountTypeControl knows.
			mSubHeadSubIcon.setImageResource(AccountTypeControl.findBySubtype(subtype).getTypeId());
			mSubName.setText(AccountTypeControl.findBySubtype(subtype).getRemark());
			account.setSubtype(subtype);
			saveAccount();
		}
	}
}
