/*
 * Resolves a single expense detail for display. getExpenseDetail first looks the UUID up as an
 * account-expense record and converts it through DBAccountExpenseModel. If there is none, it reads
 * it as a plain expense and converts it through DBExpenseModel. getDetailType maps an entry's
 * action and income or expense type to a numeric detail category.
 */
package com.account.book.quanzi.personal.database.model;

import android.content.Context;

import com.account.book.quanzi.database.DBBaseModelImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.expensedetail.AllExpenseEntity;

public class ExpenseDetailModel extends DBBaseModelImpl {

    private Context context;

    private ExpenseDAOImpl expenseDao;

    private AccountDAOImpl accountDao;

    private AccountExpenseDAOImpl accountExpenseDao;

    public ExpenseDetailModel(Context context) {
        this.context = context;
        this.expenseDao = DBDAOModel.getExpenseDAO(context);
        this.accountDao = DBDAOModel.getAccountDAO(context);
        this.accountExpenseDao = DBDAOModel.getAccountExpenseDAO(context);
    }

    // 根据账目的动作和收支类型得出明细类型
    public int getDetailType(AllExpenseEntity entity){
        // Defaults to 1, which covers every action other than 3 or 4, and action 4 with a type
        // other than 0.
        int detailType = 1;
        // Worked mapping: action 4 with type 0 gives 2; action 3 with type 0 gives 4; action 3
        // with any other type gives 3.
        if (entity.getAction() == 4){
            if (entity.getType() == 0){
                detailType = 2;
            }
        }else if (entity.getAction() == 3){
            if (entity.getType() == 0){
                detailType = 4;
            }else {
                detailType = 3;
            }
        }
        return detailType;
    }

    public AllExpenseEntity getExpenseDetail(String uuid){
        AllExpenseEntity entity = null;
        // Account-expense records take priority, so a UUID present in both tables resolves to the
        // account-expense form.
        AccountExpenseEntity accountExpenseEntity = accountExpenseDao.getRecordById(uuid);
        if (accountExpenseEntity != null){
            entity = DBAccountExpenseModel.create(context).toAllExpense(accountExpenseEntity);
        }else {
            // If the UUID is in neither table, getById's result is passed to toAllExpense as it
            // is.
            ExpenseEntity expenseEntity = expenseDao.getById(uuid);
            entity = DBExpenseModel.getInstance(context).toAllExpense(expenseEntity);
        }
        return entity;
    }

}
