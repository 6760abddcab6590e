/*
 * Builds account-expense records from expense records, turns them into AllExpenseEntity objects,
 * and saves accounts together with account-expense records. The constructor makes one DAO each for
 * account-expense rows, accounts and books from the given context, and the methods share them.
 * toAccountExpense copies fields from an ExpenseEntity and fills the book name with a book lookup.
 * toAllExpense copies an AccountExpenseEntity field by field. saveAccountsAndExpenses sorts its
 * arguments by type, upserts both kinds inside one transaction, and then recalculates the balance
 * of each account passed in.
 */
package com.account.book.quanzi.personal.database.model;

import android.content.Context;

import com.account.book.quanzi.database.BaseEntity;
import com.account.book.quanzi.database.DBBaseModelImpl;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.IDao.IBookDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.expensedetail.AllExpenseEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一笔生意数据操作
 */
public class DBAccountExpenseModel extends DBBaseModelImpl {
    private Context context;
    private IAccountExpenseDAO accountExpenseDAO;
    private IAccountDAO accountDAO;
    private IBookDAO bookDAO;

    /**
     * Makes a new model on every call and stores it in the static field, replacing any earlier
     * instance, so nothing is reused between calls.
     */
    public static DBAccountExpenseModel create(Context context){
        instance = new DBAccountExpenseModel(context);
        return instance;
    }

    private static DBAccountExpenseModel instance;
    /**
     * Each model gets its own DAO objects, all built from the context passed here. The constructor
     * is public, so callers can also skip create.
     */
    public DBAccountExpenseModel(Context context){
        this.context = context;
        accountExpenseDAO = new AccountExpenseDAOImpl(this.context);
        accountDAO = new AccountDAOImpl(this.context);
        bookDAO = new BookDAOImpl(this.context);
    }

    @Override
    public BaseEntity findByUuid(String uuid) {
        // Looks up the record through the account-expense DAO's getRecordById, so the result is an
        // account-expense record and not a plain expense.
        return accountExpenseDAO.getRecordById(uuid);
    }

    /**
     * The book name comes from bookDAO.getById(accountBookId), while bookUuid comes from
     * expense.getBookUuid(). The two agree only when accountBookId equals the expense's book uuid.
     * accountBookId must match a stored book, because getName is called directly on the lookup
     * result.
     */
    public AccountExpenseEntity toAccountExpense(ExpenseEntity expense,String accountBookId){
        AccountExpenseEntity accountExpense = new AccountExpenseEntity();
        accountExpense.setUuid(expense.getUuid());
        accountExpense.setCreatorId(expense.getCreatorId());
        accountExpense.setCreatorName(expense.getCreatorName());
        accountExpense.setBookUuid(expense.getBookUuid());
        accountExpense.setBookName(bookDAO.getById(accountBookId).getName());
        accountExpense.setCategoryUuid(expense.getCategoryUuid());
        accountExpense.setCategoryName(expense.getCategoryName());
        accountExpense.setCategoryIcon(expense.getCategoryIcon());
        accountExpense.setAction(expense.getAction());
        accountExpense.setAccountUuid(expense.getAccountUuid());
        accountExpense.setAccountName(expense.getAccountName());
        accountExpense.setAccountType(expense.getAccountType());
        accountExpense.setCost(expense.getCost());
        accountExpense.setType(expense.getType());
        accountExpense.setCreateTime(expense.getCreateTime());
        accountExpense.setRemark(expense.getRemark());
        accountExpense.setImages(expense.getImages());
        accountExpense.setAssociateMemberName(expense.getAssociateMemberName());
        accountExpense.setAssociateMemberId(expense.getAssociateMemberId());
        accountExpense.setLatitude(expense.getLatitude());
        accountExpense.setLongitude(expense.getLongitude());
        accountExpense.setLocation(expense.getLocation());
        accountExpense.setCreateTime(expense.getCreateTime());
        accountExpense.setUpdateTime(expense.getUpdateTime());
        return accountExpense;
    }

    /**
     * Copies fields one by one with no lookups. Unlike toAccountExpense, it also copies the
     * associate account uuid, name and type and the associate name. toAccountExpense never sets
     * those, so after that conversion they hold whatever a new AccountExpenseEntity starts with.
     */
    public AllExpenseEntity toAllExpense(AccountExpenseEntity accountExpenseEntity){
        AllExpenseEntity allExpenseEntity = new AllExpenseEntity();
        allExpenseEntity.setUuid(accountExpenseEntity.getUuid());
        allExpenseEntity.setCreatorId(accountExpenseEntity.getCreatorId());
        allExpenseEntity.setCreatorName(accountExpenseEntity.getCreatorName());
        allExpenseEntity.setBookUuid(accountExpenseEntity.getBookUuid());
        allExpenseEntity.setCategoryUuid(accountExpenseEntity.getCategoryUuid());
        allExpenseEntity.setCategoryName(accountExpenseEntity.getCategoryName());
        allExpenseEntity.setCategoryIcon(accountExpenseEntity.getCategoryIcon());
        allExpenseEntity.setAction(accountExpenseEntity.getAction());
        allExpenseEntity.setBookName(accountExpenseEntity.getBookName());
        allExpenseEntity.setAccountUuid(accountExpenseEntity.getAccountUuid());
        allExpenseEntity.setAccountName(accountExpenseEntity.getAccountName());
        allExpenseEntity.setAccountType(accountExpenseEntity.getAccountType());
        allExpenseEntity.setCost(accountExpenseEntity.getCost());
        allExpenseEntity.setType(accountExpenseEntity.getType());
        allExpenseEntity.setCreateTime(accountExpenseEntity.getCreateTime());
        allExpenseEntity.setRemark(accountExpenseEntity.getRemark());
        allExpenseEntity.setImages(accountExpenseEntity.getImages());
        allExpenseEntity.setAssociateMemberName(accountExpenseEntity.getAssociateMemberName());
        allExpenseEntity.setAssociateMemberId(accountExpenseEntity.getAssociateMemberId());
        allExpenseEntity.setAssociateAccountUuid(accountExpenseEntity.getAssociateAccountUuid());
        allExpenseEntity.setAssociateAccountName(accountExpenseEntity.getAssociateAccountName());
        allExpenseEntity.setAssociateAccountType(accountExpenseEntity.getAssociateAccountType());
        allExpenseEntity.setAssociateName(accountExpenseEntity.getAssociateName());
        allExpenseEntity.setLatitude(accountExpenseEntity.getLatitude());
        allExpenseEntity.setLongitude(accountExpenseEntity.getLongitude());
        allExpenseEntity.setLocation(accountExpenseEntity.getLocation());
        allExpenseEntity.setCreateTime(accountExpenseEntity.getCreateTime());
        allExpenseEntity.setUpdateTime(accountExpenseEntity.getUpdateTime());

        return allExpenseEntity;
    }

    /**
     * Ignores arguments that are neither AccountEntity nor AccountExpenseEntity and keeps the
     * order within each kind. With no arguments, empty lists are still upserted inside a
     * transaction and no balance is recalculated.
     */
    public void saveAccountsAndExpenses(Object... objects) {
        try {
            List<AccountExpenseEntity> expenseEntityList = new ArrayList<>();
            List<AccountEntity> accountEntityList = new ArrayList<>();
            for (Object temp : objects) {
                if (temp instanceof AccountEntity)
                    accountEntityList.add((AccountEntity)temp);
                if (temp instanceof AccountExpenseEntity)
                    expenseEntityList.add((AccountExpenseEntity)temp);
            }

            // The transaction is begun and ended through accountExpenseDAO, and the account upsert
            // runs through accountDAO between those calls. Commit is reached only when both
            // upserts return without throwing.
            accountExpenseDAO.beginTransaction();
            accountExpenseDAO.upsertAllRecords(expenseEntityList);
            accountDAO.upsertAll(accountEntityList);
            accountExpenseDAO.commitTransaction();
        } catch (SQLException e) {
            // Rethrows the SQLException as an unchecked exception, so callers see no checked
            // exception. The finally block still ends the transaction without a commit.
            throw new RuntimeException(e);
        } finally {
            // Runs on both the committed path and the failed path.
            accountExpenseDAO.endTransaction();
        }

        // Balances are recalculated after the transaction has ended, once per AccountEntity in
        // argument order. This is skipped when the upserts threw.
        for (Object temp : objects) {
            if (temp instanceof AccountEntity) {
                accountDAO.recalculateBalance((AccountEntity)temp);
            }
        }
    }

}
