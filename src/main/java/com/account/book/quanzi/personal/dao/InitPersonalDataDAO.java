/*
 * Bulk-inserts seed data into the database, one method per entity kind, each using its own DAO
 * implementation. Every method builds its DAO on first use and reuses it afterwards. It then wraps
 * the whole array in a single begin, commit, end sequence so the batch is written as one
 * transaction. A null or empty array skips the transaction entirely, and the shown code imposes no
 * call order among the six methods.
 */
package com.account.book.quanzi.personal.dao;

import android.content.Context;

import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;

/**
 * 将初始数据批量写入到数据库
 *
 */
public class InitPersonalDataDAO {

    /**
     * Passed to every DAO constructor; the DAO fields below stay null until their init method
     * first runs.
     */
    private Context context;
    private BookDAOImpl bookDao;
    private ExpenseDAOImpl expenseDao;
    private CategoryDAOImpl categoryDao;
    private MemberDAOImpl memberDao;
    private AccountDAOImpl accountDao;
    private AccountExpenseDAOImpl accountExpenseDao;

    public InitPersonalDataDAO(Context context) {
        this.context = context;
    }

    /**
     * 初始化账簿数据
     */
    public void initBooks(BookEntity[] books) {
        // Created lazily and kept, so repeated calls reuse the same BookDAOImpl instead of
        // constructing a new one.
        if (bookDao == null) {
            bookDao = new BookDAOImpl(context);
        }
        // Null or zero-length input returns without touching any of the transaction calls.
        if (books != null && books.length > 0) {
            // Every insert in the loop runs between begin and commit; if an insert throws, neither
            // commitTransaction nor endTransaction below is reached.
            bookDao.beginTransaction();
            for (int i = 0; i < books.length; i++) {
                bookDao.insert(books[i]);
            }
            // Commit comes before end, and the other five methods repeat this same order.
            bookDao.commitTransaction();
            bookDao.endTransaction();
        }
    }

    /**
     * 初始化分类数据
     */
    public void initCategories(CategoryEntity[] categories) {
        if (categoryDao == null) {
            categoryDao = new CategoryDAOImpl(context);
        }
        if (categories != null && categories.length > 0) {
            categoryDao.beginTransaction();
            for (int i = 0; i < categories.length; i++) {
                categoryDao.insert(categories[i]);
            }
            categoryDao.commitTransaction();
            categoryDao.endTransaction();
        }
    }

    /**
     * 初始化成员数据
     */
    public void initMembers(MemberEntity[] members) {
        if (memberDao == null) {
            memberDao = new MemberDAOImpl(context);
        }
        if (members != null && members.length > 0) {
            memberDao.beginTransaction();
            for (int i = 0; i < members.length; i++) {
                memberDao.insert(members[i]);
            }
            memberDao.commitTransaction();
            memberDao.endTransaction();
        }
    }
    /**
     * 初始化账户数据
     */
    public void initAccounts(AccountEntity[] accounts) {
        if (accountDao == null) {
            accountDao = new AccountDAOImpl(context);
        }
        if (accounts != null && accounts.length > 0) {
            accountDao.beginTransaction();
            for (int i = 0; i < accounts.length; i++) {
                accountDao.insert(accounts[i]);
            }
            accountDao.commitTransaction();
            accountDao.endTransaction();
        }
    }
    /**
     * 初始化账户支出数据
     */
    public void initAccountExpenses(AccountExpenseEntity[] accountExpenses) {
        if (accountExpenseDao == null) {
            accountExpenseDao = new AccountExpenseDAOImpl(context);
        }
        if (accountExpenses != null && accountExpenses.length > 0) {
            accountExpenseDao.beginTransaction();
            for (int i = 0; i < accountExpenses.length; i++) {
                accountExpenseDao.insert(accountExpenses[i]);
            }
            accountExpenseDao.commitTransaction();
            accountExpenseDao.endTransaction();
        }
    }
    /**
     * 初始化支出数据
     */
    public void initExpenses(ExpenseEntity[] expenses) {
        if (expenseDao == null) {
            expenseDao = new ExpenseDAOImpl(context);
        }
        // Expenses follow the same null check and begin, insert, commit, end order; each array
        // element becomes one insert call, in array order.
        if (expenses != null && expenses.length > 0) {
            expenseDao.beginTransaction();
            for (int i = 0; i < expenses.length; i++) {
                expenseDao.insert(expenses[i]);
            }
            expenseDao.commitTransaction();
            expenseDao.endTransaction();
        }
    }
}
