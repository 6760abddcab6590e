package com.account.book.quanzi.personal.database.model;

import android.content.Context;

import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;

/**
 * Hands out the DAOs a model works with. Each call builds a new DAO; they all share the one
 * BookDBHelper.
 */
public class DBDAOModel {

    public static ExpenseDAOImpl getExpenseDAO(Context context) {
        return new ExpenseDAOImpl(context);
    }

    public static AccountDAOImpl getAccountDAO(Context context) {
        return new AccountDAOImpl(context);
    }

    public static AccountExpenseDAOImpl getAccountExpenseDAO(Context context) {
        return new AccountExpenseDAOImpl(context);
    }
}
