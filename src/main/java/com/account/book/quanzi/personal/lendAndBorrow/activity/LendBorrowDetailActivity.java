/*
 * Shows the details of a single lend or borrow record and offers to edit or delete it. onNewIntent
 * takes the record id, hands it to a new ExpenseDetailPresenter and to the detail view, and
 * refreshExpense reads the record to set the title and build the delete confirmation dialog.
 * Confirming deletes the record and broadcasts update events. An UpdateLendAndBorrowEvent from
 * elsewhere refreshes the title, the dialog and the detail view.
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
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.TitleLayoutView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LendBorrowDetailActivity extends BaseActivity implements MessageDialog.OnMessageDialogListener {

    private final String tag = "LendBorrowDetailActivity";
    @InjectView(R.id.title_layout)
    TitleLayoutView mTitleLayoutView;
    @InjectView(R.id.expense_detail)
    ExpenseDetailView mExpenseDetailView;
    private AccountExpenseEntity expense;
    private int action;
    private MessageDialog dialog;
    private String expenseId;
    private ExpenseDetailPresenter presenter;
    private IAccountExpenseDAO expenseDAO;

    @OnClick(R.id.edit)
    public void onEditClick(){
        // Opens AddActivity on this same record with the current action, so the record is edited
        // in that screen.
        Intent editIntent = new Intent(this, AddActivity.class);
        editIntent.putExtra(LendAndBorrowConfig.EXTRA_ACTION,action);
        editIntent.putExtra("EXPENSE_ID",expense.getUuid());
        startActivitySlide(editIntent, true);
    }

    @OnClick(R.id.delete)
    public void onDeleteClick(){
        // dialog is created by refreshExpense during onCreate, before the button can be pressed.
        dialog.show();
    }

    public void refreshExpense(){
        // The action comes from the stored record, not from the intent, so the title and message
        // follow what was saved; the dialog is rebuilt on each call to match.
        expense = expenseDAO.getRecordById(expenseId);
        action = expense.getAction();

        dialog = new MessageDialog(this);
        dialog.setDialogListener(this);

        if(action == 4){
            mTitleLayoutView.setTitleNameStr("借出");
            dialog.setMessage("删除后将同时删除相关收款账单，确认删除吗？");
        }else{
            mTitleLayoutView.setTitleNameStr("借入");
            dialog.setMessage("删除后将同时删除相关还款账单，确认删除吗？");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        expenseDAO = new AccountExpenseDAOImpl(this);
        setContentView(R.layout.activity_lend_borrow_detail);
        ButterKnife.inject(this);
        // Must come after inject, because onNewIntent hands the presenter to mExpenseDetailView.
        onNewIntent(getIntent());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UpdateLendAndBorrowEvent event){
        refreshExpense();
        MyLog.verbose(tag,"updateLendBorrowDetail");
        mExpenseDetailView.loadData();
    }

    @Override
    public void onMessageDialogCommit() {
        expenseDAO.deleteByUuid(expenseId);
        // Unregistering before posting stops this screen from handling its own update event and
        // re-reading the record it has just deleted.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new UpdateLendAndBorrowEvent());
        EventBus.getDefault().post(new UpdateAccountEvent());

        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        expenseId = intent.getStringExtra("EXPENSE_ID");
        presenter = new ExpenseDetailPresenter(this);
        presenter.setExpenseId(expenseId);
        mExpenseDetailView.setExpenseDetailPresenter(presenter);
        mExpenseDetailView.setExpenseId(expenseId);

        refreshExpense();

    }
}
