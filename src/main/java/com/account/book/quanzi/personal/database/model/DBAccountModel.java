/*
 * Keeps one shared account model that reads accounts by uuid through an account DAO and can create
 * the default accounts.
 */
package com.account.book.quanzi.personal.database.model;

import android.content.Context;

import com.account.book.quanzi.database.BaseEntity;
import com.account.book.quanzi.database.DBBaseModelImpl;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;

public class DBAccountModel extends DBBaseModelImpl {
    protected Context context;
    private IAccountDAO accountDAO;

    private static DBAccountModel instance;

    private DBAccountModel(Context c) {
        context = c;
        accountDAO = new AccountDAOImpl(context);
    }

    /**
     * Builds the single instance lazily. The context from the first call is kept, and contexts
     * passed on later calls are ignored.
     */
    public static DBAccountModel getInstance(Context context) {
        if (instance == null) {
            instance = new DBAccountModel(context);
        }
        return instance;
    }

    @Override
    public BaseEntity findByUuid(String uuid) {
        return getAccount(uuid);
    }

    public void clear() {
        // Only asks the DAO to create the default accounts. What happens to existing rows depends
        // on that DAO.
        accountDAO.createDefaultAccounts();
    }

    /**
     * 获取帐户信息
     */
    public AccountEntity getAccount(String uuid){
        return (AccountEntity) accountDAO.findByUuid(uuid);
    }

}
