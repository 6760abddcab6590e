/*
 * Shows one account balance-change record and lets the user delete it after a confirmation dialog.
 * All loading happens in onNewIntent, which onCreate calls after view injection. Confirming marks
 * the record as deleted, reverses its effect on the account balance, and saves both together. It
 * then starts a network sync, posts UpdateAccountEvent and closes.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;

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
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailPresenter;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailView;
import com.account.book.quanzi.views.MessageDialog;

import org.greenrobot.eventbus.EventBus;

public class SettingBalanceDetailActivity extends BaseActivity implements MessageDialog.OnMessageDialogListener {

    @InjectView(R.id.expense_detail)
    ExpenseDetailView mExpenseDetailView;

    private String expenseId = null;
    private IAccountExpenseDAO accountExpenseDao = null;
    private DataDAO dataDao = null;
    private IAccountDAO accountDao = null;
    private AccountEntity accountEntity = null;
    private AccountExpenseEntity accountExpenseEntity = null;
    private MessageDialog deleteDialog = null;
    private ExpenseDetailPresenter detailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_balance_detail);
        ButterKnife.inject(this);
        // Runs after inject, because onNewIntent passes the presenter and id to
        // mExpenseDetailView.
        onNewIntent(getIntent());
    }

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new presenter is built for each intent, so the detail view always points at the
        // current EXPENSE_ID.
        detailPresenter = new ExpenseDetailPresenter(this);
        expenseId = intent.getStringExtra("EXPENSE_ID");
        detailPresenter.setExpenseId(expenseId);
        detailPresenter.loadExpense();
        mExpenseDetailView.setExpenseDetailPresenter(detailPresenter);
        mExpenseDetailView.setExpenseId(expenseId);
        accountDao = new AccountDAOImpl(this);
        accountExpenseDao = new AccountExpenseDAOImpl(this);
        dataDao = new DataDAO(this);
        accountExpenseEntity = accountExpenseDao.getRecordById(expenseId);
        // The account is found through the record's account uuid, so the getRecordById lookup must
        // come first.
        accountEntity = (AccountEntity) accountDao.findByUuid(accountExpenseEntity.getAccountUuid());
        deleteDialog = new MessageDialog(this);
        deleteDialog.setDialogListener(this);
        // The dialog calls onMessageDialogCommit on confirmation.
        deleteDialog.setTitle("确定要删除此更改吗");
    }

    @OnClick(R.id.delete)
    void onDeleteClick() {
        deleteDialog.show();
    }

    @Override
    public void onMessageDialogCommit() {
        // The record is not removed. It is saved with data status 1.
        accountExpenseEntity.setDataStatus(1);
        // Reverses the record's effect on the balance. For type 1 with cost 50, balance is 50 and
        // an account at 200 drops to 150. For any other type with cost 50, balance is -50 and the
        // account rises to 250.
        double balance = -accountExpenseEntity.getCost();
        if (accountExpenseEntity.getType() == 1) {
            balance = accountExpenseEntity.getCost();
        }
        accountEntity.setBalance(accountEntity.getBalance() - balance);
        // The record and the account are saved in one call, after both have been changed.
        DBAccountExpenseModel.create(this).saveAccountsAndExpenses(accountExpenseEntity, accountEntity);
        dataDao.startNetworkSync();
        EventBus.getDefault().post(new UpdateAccountEvent());
        finish();
    }
}
