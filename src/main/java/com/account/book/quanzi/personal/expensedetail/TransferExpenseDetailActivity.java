/*
 * Shows a transfer bill, which is stored as two linked account-expense records, one for each
 * account involved. onCreate injects the views and builds the presenter, then sends the launch
 * intent through onNewIntent. onNewIntent reads the expense and book ids, creates the DAOs and
 * calls initExpenses, which resolves both records, their accounts and the delete dialog.
 * Confirming that dialog changes the data status of each record still at 0, adjusts its account's
 * balance, saves both, starts a network sync, posts an UpdateAccountEvent and closes the screen.
 */
package com.account.book.quanzi.personal.expensedetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBAccountExpenseModel;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.expenseComment.CommentLayout;
import com.account.book.quanzi.views.MessageDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 转账类型账单的详情activity
 */
public class TransferExpenseDetailActivity extends BaseActivity implements
        MessageDialog.OnMessageDialogListener {
    /**
     * ButterKnife.inject in onCreate fills these two fields, so they are null before that call.
     */
    @InjectView(R.id.expense_detail)
    ExpenseDetailView mExpenseDetailView;
    @InjectView(R.id.comment_layout)
    CommentLayout mCommentLayout;

    private ExpenseDetailPresenter presenter;
    private String bookId = null;
    private String expenseId = null;
    private IAccountExpenseDAO accountExpenseDAO = null;
    private DataDAO dataDAO = null;
    private DBMemberModel memberModel;
    private IAccountDAO accountDAO = null;
    /**
     * Looked up from each record's account uuid; either may be null, which onMessageDialogCommit
     * checks before touching a balance.
     */
    private AccountEntity firstAccount = null;
    private AccountEntity secondAccount = null;
    /**
     * firstExpense is always the record whose type is 1, and secondExpense is its associated
     * record, whichever of the two was opened.
     */
    private AccountExpenseEntity firstExpense = null;
    private AccountExpenseEntity secondExpense = null;
    /**
     * Built in initExpenses, so it exists only after onNewIntent has run once.
     */
    private MessageDialog deleteDialog = null;

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.delete)
    void onDeleteClick() {
        // Reaching this requires onCreate to have finished, since onNewIntent creates the dialog
        // there.
        deleteDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_expense_detail);
        ButterKnife.inject(this);

        // The presenter must exist before onNewIntent runs, because onNewIntent calls
        // presenter.setExpenseId.
        presenter = new ExpenseDetailPresenter(this);
        mExpenseDetailView.setExpenseDetailPresenter(presenter);
        // Routing the launch intent here gives a first launch and a later redelivered intent the
        // same setup path.
        onNewIntent(getIntent());
        memberModel = DBMemberModel.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化两个账户对应的两个笔转数据
     */
    private void initExpenses() {
        // The opened record's type decides the roles. For example, opening a record whose type is
        // not 1 makes it secondExpense, and its associate uuid loads firstExpense. Both records
        // are expected to exist, because their fields are read right away.
        AccountExpenseEntity entity = (AccountExpenseEntity)
                accountExpenseDAO.findByUuid(expenseId);
        if (entity.getType() == 1) {
            firstExpense = entity;
            secondExpense = (AccountExpenseEntity)
                    accountExpenseDAO.findByUuid(firstExpense.getAssociateUuid());
        } else {
            secondExpense = entity;
            firstExpense = (AccountExpenseEntity)
                    accountExpenseDAO.findByUuid(secondExpense.getAssociateUuid());
        }
        firstAccount = (AccountEntity) accountDAO.findByUuid(firstExpense.getAccountUuid());
        secondAccount = (AccountEntity) accountDAO.findByUuid(secondExpense.getAccountUuid());

        // The dialog is rebuilt for each intent with this activity as listener, so a confirm
        // reaches onMessageDialogCommit.
        deleteDialog = new MessageDialog(this);
        deleteDialog.setDialogListener(this);
        deleteDialog.setTitle("确定要删除该笔转账吗");
    }

    @Override
    public void onMessageDialogCommit() {

        // Only records whose status is still 0 are changed, so a record already switched is not
        // adjusted a second time. Example: firstExpense cost 100 on a balance of 500 leaves 400,
        // while secondExpense cost 100 on a balance of 200 gives 300. The record is saved even
        // when its account lookup returned null.
        if (firstExpense.getDataStatus() == 0) {
            firstExpense.setDataStatus(1);
            if (firstAccount != null) {
                firstAccount.setBalance(firstAccount.getBalance() - firstExpense.getCost());
            }
            DBAccountExpenseModel.create(this).saveAccountsAndExpenses(firstExpense, firstAccount);
        }
        if (secondExpense.getDataStatus() == 0) {
            secondExpense.setDataStatus(1);
            if (secondAccount != null) {
                secondAccount.setBalance(secondAccount.getBalance() + secondExpense.getCost());
            }
            DBAccountExpenseModel.create(this).saveAccountsAndExpenses(secondExpense, secondAccount);
        }

        // The sync is started and the event posted before finish, so other screens can reload the
        // changed balances.
        dataDAO.startNetworkSync();
        EventBus.getDefault().post(new UpdateAccountEvent());

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        expenseId = intent.getStringExtra("EXPENSE_ID");
        bookId = intent.getStringExtra("BOOK_ID");

        presenter.setExpenseId(expenseId);
        mExpenseDetailView.setExpenseId(expenseId);
        // The DAOs are created before initExpenses, which needs accountDAO and accountExpenseDAO.
        accountDAO = new AccountDAOImpl(this);
        accountExpenseDAO = new AccountExpenseDAOImpl(this);
        dataDAO = new DataDAO(this);
        initExpenses();
        mCommentLayout.setBookId(bookId);
        mCommentLayout.setExpenseUuid(expenseId);
        // 延迟一秒后再次设置评论数据
        final Handler handler = new Handler();
        // The runnable reads the activity's fields when it fires, not at posting time, so an
        // intent arriving within the second has its newer ids applied.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCommentLayout.setBookId(bookId);
                mCommentLayout.setExpenseUuid(expenseId);
            }
        };
        handler.postDelayed(runnable, 1000);
    }
}
