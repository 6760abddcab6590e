/*
 * Reads and saves categories. When a category is updated, it copies the new name into the expense
 * and account-expense tables, so stored rows carry the current name. One lazily created instance
 * is shared; it holds a category DAO from the start and builds the two expense DAOs during
 * updates.
 */
package com.account.book.quanzi.personal.database.model;

import android.content.Context;

import com.account.book.quanzi.database.BaseEntity;
import com.account.book.quanzi.database.DBBaseModelImpl;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.IDao.ICategoryDAO;
import com.account.book.quanzi.personal.database.IDao.IExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.utils.MyLog;

public class DBCategoryModel extends DBBaseModelImpl {
    private Context context;
    private ICategoryDAO categoryDAO;
    /**
     * Stays null until updateCategory first runs. Both this field and accountExpenseDAO are
     * rebuilt on every update.
     */
    private IExpenseDAO expenseDAO;
    private IAccountExpenseDAO accountExpenseDAO;

    private static DBCategoryModel instance;
    private DBCategoryModel(Context context){
        this.context = context;
        categoryDAO = new CategoryDAOImpl(this.context);
    }

    /**
     * The first call's context is kept for the life of the instance, and the DAOs built later in
     * updateCategory also use it.
     */
    public static DBCategoryModel getInstance(Context context){
        if (instance == null){
            instance = new DBCategoryModel(context);
        }
        return instance;
    }

    @Override
    public BaseEntity findByUuid(String uuid) {
        BaseEntity baseEntity=null;
        try {
            // Any exception is logged, and null is returned instead of the exception being thrown.
            baseEntity = categoryDAO.findByUuid(uuid);
        } catch (Exception e) {
            MyLog.debug("DBCategoryModel", "update category SQLException");
        }
        return baseEntity;
    }

    /**
     * Saves the category first, then copies its name onto its rows in the expense table and the
     * account-expense table. These are three separate calls with no shared transaction in this
     * method.
     */
    public void updateCategory(CategoryEntity categoryEntity){
        categoryDAO.saveCategory(categoryEntity);
        expenseDAO = new ExpenseDAOImpl(this.context);
        accountExpenseDAO = new AccountExpenseDAOImpl(this.context);
        expenseDAO.updateCategoryName(categoryEntity);
        accountExpenseDAO.updateCategoryName(categoryEntity);
    }
}
