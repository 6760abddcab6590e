/*
 * Shows one collection or repayment record named by EXPENSE_ID and offers edit and delete.
 * onNewIntent creates a presenter for the detail view and a delete confirmation dialog, then loads
 * the record and sets the title from its action, where 4 means collection. Edit opens
 * IncomeExpenseActivity with the record's associate uuid, action and uuid. Because this activity
 * stays registered on EventBus until onDestroy, the UpdateLendAndBorrowEvent posted on save makes
 * it reload both the record and the detail view. Confirming the dialog deletes the record, posts
 * the update events and closes the screen.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.eventBusEvent.UpdateLendAndBorrowEvent;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailPresenter;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailView;
import com.account.book.quanzi.personal.lendAndBorrow.LendAndBorrowConfig;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.TitleLayoutView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IncomeExpenseDetailActivity extends BaseActivity implements MessageDialog.OnMessageDialogListener{
	private ExpenseDetailPresenter presenter;
	private IAccountExpenseDAO expenseDao;
	
	@InjectView(R.id.expense_detail)
	ExpenseDetailView mExpenseDetailView;
	@InjectView(R.id.title_layout)
	TitleLayoutView mTitleLayoutView;
	
	private String expenseId;
	private AccountExpenseEntity expense;
	
	private int actionType;
	
	private MessageDialog messageDialog;
	
	/**
	 * The title is chosen from the stored action: 4 gets the collection title, and every other
	 * value gets the repayment title.
	 */
	public void loadExpense(){
		expense = (AccountExpenseEntity) expenseDao.findByUuid(expenseId);
		actionType = expense.getAction();
		if (actionType == 4) {
			mTitleLayoutView.setTitleNameStr("收款");
		}else {
			mTitleLayoutView.setTitleNameStr("还款");
		}
	}
	
	@OnClick(R.id.edit)
	public void edit(){
		// Passing EXPENSE_ID puts IncomeExpenseActivity into edit mode, so it loads this record
		// instead of creating a new one.
		Intent intent = new Intent(this, IncomeExpenseActivity.class);
		intent.putExtra(LendAndBorrowConfig.ASSOCIATE_UUID, expense.getAssociateUuid());
		intent.putExtra(LendAndBorrowConfig.EXTRA_ACTION, actionType);
		intent.putExtra("EXPENSE_ID", expense.getUuid());
		startActivitySlide(intent, true);
	}
	
	@OnClick(R.id.delete)
	public void delete(){
		messageDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_income_expense_detail);
		
		expenseDao = new AccountExpenseDAOImpl(this);
		
		// The views must be injected before onNewIntent, which uses mExpenseDetailView and
		// mTitleLayoutView. expenseDao is created even earlier because loadExpense uses it.
		ButterKnife.inject(this);
		
		onNewIntent(getIntent());
		
		// Registration lasts until onDestroy, so update events posted while this screen exists
		// reach onEvent.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe
	public void onEvent(UpdateLendAndBorrowEvent e){
		loadExpense();
		
		mExpenseDetailView.loadData();
	}

	@Override
	public void onMessageDialogCommit() {
		// On delete confirmation, passes the loaded expense to deleteRecord, then posts both update
		// events and closes.
		expenseDao.deleteRecord(expense);
		
		EventBus.getDefault().post(new UpdateLendAndBorrowEvent());
		EventBus.getDefault().post(new UpdateAccountEvent());
		finish();
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		expenseId = intent.getStringExtra("EXPENSE_ID");
		
		// A new presenter and dialog are built on every intent, so a reused activity shows the
		// newly requested expense id.
		presenter = new ExpenseDetailPresenter(this);
		presenter.setExpenseId(expenseId);
		mExpenseDetailView.setExpenseDetailPresenter(presenter);
		mExpenseDetailView.setExpenseId(expenseId);
		
		messageDialog = new MessageDialog(this);
		messageDialog.setDialogListener(this);
		messageDialog.setTitle("确定要删除此账单吗");
		
		loadExpense();
	}

}
