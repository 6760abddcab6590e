/*
 * Lets the user enter a new collection amount (action 4) or repayment amount (any other action),
 * or edit an existing one, against a chosen account. onCreate loads the active non-third-party
 * accounts into a selection dialog. onNewIntent then either loads the expense named by EXPENSE_ID
 * and remembers its account and cost, or builds a new expense with a random UUID. initViews sets
 * the labels, attaches the custom keyboard to the cost field and prefills the form when editing.
 * commit validates the amount, and updateExpense then applies it to the chosen account's balance
 * and reverses the old amount on the original account. The accounts and the expense are saved
 * together, update events are posted, and the screen closes.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBAccountExpenseModel;
import com.account.book.quanzi.personal.eventBusEvent.UpdateLendAndBorrowEvent;
import com.account.book.quanzi.personal.lendAndBorrow.LendAndBorrowConfig;
import com.account.book.quanzi.personal.views.CustomKeyboard;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.personal.views.DetailKeyBoardEditText;
import com.account.book.quanzi.personal.views.SelectAccountDialog;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.SkipContentLayoutView;
import com.account.book.quanzi.views.TitleLayoutView;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class IncomeExpenseActivity extends BaseActivity implements
		CustomKeyboard.KeyboardListener, SelectAccountDialog.SelectAccountDialogListener {
	@InjectView(R.id.title_layout)
	TitleLayoutView mTitleLayoutView;

	@InjectView(R.id.commit)
	TextView mCommit;

	@InjectView(R.id.cost_layout)
	DetailKeyBoardEditText mCostLayout;

	@InjectView(R.id.account_layout)
	SkipContentLayoutView mSkipContentLayoutView;

	@InjectView(R.id.keyboardView)
	CustomKeyboardView keyboardView;

	@InjectView(R.id.hint)
	EditText mEditText;

	private String associateUuid;
	private IAccountDAO accountDao;
	private SelectAccountDialog accountDialog;
	private List<AccountEntity> accounts;
	private AccountEntity account;

	/**
	 * 4 means collection and adds to the balance; any other value means repayment and subtracts.
	 * If the intent has no action extra, the value defaults to 4.
	 */
	private int actionType;

	private String expenseId;

	private IAccountExpenseDAO expenseDao;

	private AccountExpenseEntity expense;

	/**
	 * These are set only when an existing expense was loaded and its account was found.
	 * updateExpense uses them to reverse the amount that was applied before the edit.
	 */
	private AccountEntity originalAccount;
	private double originalCost;

	private InputMethodManager inputMethodManager;
	/**
	 * Message 1 hides the system soft keyboard for the cost field and moves focus to mEditText, so
	 * only the custom keyboard stays on screen.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					inputMethodManager.hideSoftInputFromWindow(mCostLayout.mEdit.getWindowToken(), 0);  //强制隐藏键盘
					mEditText.requestFocus();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Example: for a collection with a balance of 100 and a cost of 30, the balance becomes 130;
	 * for a repayment it becomes 70. When the user edits a collection on the same account from 30
	 * to 50, account and originalAccount are the same object. The balance 100 first rises to 150,
	 * then drops by the original 30 to 120.
	 */
	private void updateExpense() {
		double balance = account.getBalance();
		if (actionType == 4) {
			expense.setType(1);
			account.setBalance(balance + expense.getCost());
		}else{
			expense.setType(0);
			account.setBalance(balance - expense.getCost());
		}
		
		// undo the original amount on the previously used account
		if (originalAccount != null) {
			// Type was just set from actionType. Type 0 (repayment) originally lowered the
			// balance, so adding originalCost back undoes it.
			if (expense.getType() == 0) {
				originalAccount.setBalance(originalAccount.getBalance()+originalCost);
			}else {
				originalAccount.setBalance(originalAccount.getBalance()-originalCost);
				
			}
		}
		
		expense.setAccountUuid(account.getUuid());
		expense.setAccountName(account.getName());
		expense.setAccountType(account.getType());
		
		// originalAccount is null for a new expense. All three objects are passed to one save
		// call.
		DBAccountExpenseModel.create(this).saveAccountsAndExpenses(originalAccount, expense, account);
		
		MyLog.verbose("IncomeExpenseActivity", "update finished");
	}
	
	public void onKeyboardClose() {

	}

	@Override
	public void onAccountSelected(int position) {
		// If the picked account has the same uuid as the original one, the originalAccount
		// instance is reused. That way both balance changes in updateExpense land on one object
		// rather than on two copies of the same row.
		account = accounts.get(position);
		if (originalAccount != null && TextUtils.equals(originalAccount.getUuid(), account.getUuid())) {
			account = originalAccount;
		}
		expense.setAccountUuid(account.getUuid());
		expense.setAccountName(account.getName());
		expense.setAccountType(account.getType());
		mSkipContentLayoutView.setTextContentStr(account.getName());
	}

	@OnClick(R.id.commit)
	public void commit() {
		keyboardView.hide();
		
		// account is still null for a new expense until the user picks one. It is also null when
		// an edited expense's account lookup found nothing.
		if (account == null) {
			toast("请选择账户");
			return;
		}
		
		String costStr = mCostLayout.mEdit.getText().toString();
		// The pattern rejects '-', so only non-negative plain decimal amounts get past this
		// check.
		if (TextUtils.isEmpty(costStr) || !costStr.matches("\\d+(\\.\\d*)?")) {
			toast("请正确输入金额");
			return;
		}

		double costDouble = Double.parseDouble(mCostLayout.getEditText());
		
		 // Amounts above 99999999 are replaced in the field by that cap, and commit returns
		 // without saving. The user sees the clamped value and must tap commit again.
		 if (costDouble > 99999999) {
             mCostLayout.mEdit.setText(String.valueOf(99999999));
             return;
		 }

		// The saved cost is parsed from the validated costStr text.
		expense.setCost(Double.parseDouble(costStr));

		expense.setCreatorName(getLoginInfo().name);
		expense.setCreatorId(getLoginInfo().id);

		updateExpense();

		// IncomeExpenseDetailActivity subscribes to UpdateLendAndBorrowEvent and reloads its
		// record, so an edited record is shown fresh when this screen finishes.
		EventBus.getDefault().post(new UpdateLendAndBorrowEvent());
		EventBus.getDefault().post(new UpdateAccountEvent());
		finish();
	}

	@OnClick(R.id.account_layout)
	public void selectAccount() {
		accountDialog.show();
		keyboardView.hide();
	}

	@Override
	public void onKeyboardConfirm() {
		keyboardView.hide();
	}
	
	public void initViews(){

		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		keyboardView.setKeyboardListener(this);

		// The custom keyboard is shown immediately, bound to the cost field's edit text.
		keyboardView.show(mCostLayout.mEdit);

		if (actionType == 4) {
			mSkipContentLayoutView.setTextNameStr("收款账户");
			mCostLayout.setTitleStr("收款金额");
			mTitleLayoutView.setTitleNameStr("收款");
		} else {
			mSkipContentLayoutView.setTextNameStr("还款账户");
			mCostLayout.setTitleStr("还款金额");
			mTitleLayoutView.setTitleNameStr("还款");
		}

		// In edit mode, the form is prefilled with the stored account name, dialog selection and
		// formatted cost.
		if (!TextUtils.isEmpty(expenseId)) {
			mSkipContentLayoutView.setTextContentStr(expense.getAccountName());

			accountDialog.selectByUuid(expense.getAccountUuid());

			mCostLayout.mEdit.setText(DecimalFormatUtil.formatAmount(expense.getCost()));
		}

		mCostLayout.mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyboardView.show(mCostLayout.mEdit);
				// The custom keyboard is shown first; the queued message then hides the system
				// keyboard once the current click handling is done.
				handler.sendMessage(Message.obtain(handler,1));
			}
		});

		mCostLayout.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Sent on both gaining and losing focus. The custom keyboard is shown only when
				// focus is gained.
				handler.sendMessage(Message.obtain(handler,1));
				if (hasFocus) {
					keyboardView.show(mCostLayout.mEdit);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_income_expense);

		ButterKnife.inject(this);

		expenseDao = new AccountExpenseDAOImpl(this);
		accountDao = new AccountDAOImpl(this);
		accountDialog = new SelectAccountDialog(this);
		accounts = accountDao.getNonThirdpartyActive();
		accountDialog.setAccounts(accounts);
		accountDialog.setSelectAccountDialogListener(this);

		// This runs after the DAOs and the dialog are created, because onNewIntent queries both
		// DAOs and sets the dialog's selection. initViews runs last because it reads the expense
		// that onNewIntent prepares.
		onNewIntent(getIntent());
		
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		actionType = intent.getIntExtra(LendAndBorrowConfig.EXTRA_ACTION, 4);
		associateUuid = intent.getStringExtra(
				LendAndBorrowConfig.ASSOCIATE_UUID);

		expenseId = intent.getStringExtra("EXPENSE_ID");

		if (!TextUtils.isEmpty(expenseId)) {
			// In edit mode, the account is looked up from the stored expense's account uuid.
			expense = (AccountExpenseEntity) expenseDao.findByUuid(expenseId);
			account = (AccountEntity) accountDao.findByUuid(expense.getAccountUuid());
			
			if (account != null) {
				originalAccount = account;
				originalCost = expense.getCost();
				accountDialog.selectByUuid(account.getUuid());
			}
		} else {
			expense = new AccountExpenseEntity();
			expense.setUuid(UUID.randomUUID().toString());
			expense.setAssociateUuid(associateUuid);
			expense.setAction(actionType);

			// A new expense starts with selected position -1 in the account dialog.
			accountDialog.setSelectedPosition(-1);
		}
	}

}
