/*
 * Reads and writes the account table through the ORMLite dao and the dbHelper inherited from
 * BaseDaoImpl. Balances are recomputed with raw SQL that sums one account's active account_expense
 * rows, income minus expense. Two column flags run through the queries: data_status 0 marks active
 * rows, and sync_state 0 marks rows waiting to be sent, which upsertAll sets, getUnsynced reads
 * and markAllSynced turns to 1. createDefaultAccounts seeds three starting accounts whose uuids
 * carry the login id.
 */
package com.account.book.quanzi.personal.database.daoImpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.database.BaseDaoImpl;
import com.account.book.quanzi.database.BaseEntity;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.utils.DateUtils;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class AccountDAOImpl extends BaseDaoImpl implements IAccountDAO {
    public AccountDAOImpl(Context cxt) {
        super("AccountDAOImpl", cxt, AccountEntity.class);
    }

    /**
     * recalculate all accounts' balances from active expenses
     */
    public void recalculateAllBalances(SQLiteDatabase db) {
        // Reuses listActive, which returns null when its query throws; in that case nothing is
        // recalculated.
        List<BaseEntity> accounts = listActive();
        if (accounts == null) {
            return;
        }

        for (BaseEntity entity : accounts) {
            // Each call gets the writable database and runs two sums plus an update, so this costs
            // three statements per account.
            recalculateBalance((AccountEntity) entity);
        }
    }


    @Override
    public void insert(BaseEntity entity) {
        super.insert(entity);
    }

    /**
     * recalculate given account's balance from active expenses
     */
    @Override
    public void recalculateBalance(AccountEntity entity) {
        // Only rows with data_status 0 are summed, type 1 as income and type 0 as expense.
        // Example: income 500 and expense 120 store a balance of 380. The final update goes
        // straight to SQL, so the passed entity's own balance field is left as it was.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        double income = 0;
        double expense = 0;
        String accountUuid = String.valueOf(entity.getUuid());
        // calculate total income of given account
        Cursor cu1 = db.rawQuery("select sum(cost)  from account_expense where account_uuid = ? and type = 1 and data_status = 0", new String[]{accountUuid});
        if (cu1.moveToFirst()) {
            income = cu1.getDouble(0);
        }
        cu1.close();
        // calculate total expense of given account
        Cursor cu2 = db.rawQuery("select sum(cost)  from account_expense where account_uuid = ? and type = 0 and data_status = 0", new String[]{accountUuid});
        if (cu2.moveToFirst()) {
            expense = cu2.getDouble(0);
        }
        cu2.close();
        // finally set account's balance to db
        db.execSQL("update account set balance = ? where uuid = ?", new Object[]{income - expense, accountUuid});
    }


    @Override
    public void saveAll(List<AccountEntity> accounts) {
        // Each account is stamped sync_state 1 before writing; a failed write is printed and the
        // loop moves on, so one bad row does not stop the rest.
        for (AccountEntity account : accounts) {
            account.setSyncState(1);
            try {
                dao.createOrUpdate(account);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Active accounts in ascending sortNumber order; returns null, not an empty list, if the query
     * throws.
     */
    @Override
    public List<BaseEntity> listActive() {
        List<BaseEntity> accounts = null;
        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("sortNumber", true);
            queryBuilder.where().eq("data_status", 0);
            accounts = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }


    /**
     * Writes the account as given, without touching timestamps or sync state, and turns a
     * SQLException into a RuntimeException.
     */
    public void saveOrUpdate(AccountEntity account) {
        try {
            dao.createOrUpdate(account);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void upsertAll(List<AccountEntity> accounts) throws SQLException {
        if (accounts == null) {
            return;
        }
        // Every account gets a fresh updateTime and sync_state 0, so getUnsynced picks it up;
        // createTime is set only when no row with that uuid exists yet. A SQLException stops the
        // loop and leaves the accounts already written in place.
        for (AccountEntity account : accounts) {
            account.setUpdateTime(DateUtils.currentTimeMillis());
            account.setSyncState(0);
            AccountEntity existing = (AccountEntity) dao.queryForId(account.getUuid());
            if (existing == null) {
                account.setCreateTime(DateUtils.currentTimeMillis());
            }
            dao.createOrUpdate(account);
        }
    }

    @Override
    public void update(BaseEntity entity) {
        super.update(entity);
    }

    /**
     * Fills the defaults for a new row: empty remark, synced state, create and update time set to
     * now, and active status; createOrUpdate overwrites any row with the same uuid.
     */
    public void insertNew(AccountEntity entity) {
        try {
            entity.setRemark("");
            entity.setSyncState(1);
            entity.setCreateTime(System.currentTimeMillis());
            entity.setUpdateTime(System.currentTimeMillis());
            entity.setDataStatus(0);
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the single highest sortNumber over all rows, deleted ones included; returns -1 when
     * the table is empty or the query fails. With only the default accounts at 0, 3 and 4 it
     * returns 4.
     */
    @Override
    public int getMaxSortNumber() {
        int sort = -1;
        try {
            List<AccountEntity> accounts = dao.queryBuilder().limit(1L).orderBy("sortNumber", false).query();
            if (accounts != null && accounts.size() > 0) {
                sort = accounts.get(0).getSortNumber();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sort;
    }


    /**
     * create the default accounts
     */
    @Override
    public void createDefaultAccounts() {
        // Create default accounts: cash, alipay and wechat
        new Thread(new Runnable() {
            // Runs on the new thread started by createDefaultAccounts, which returns before these
            // rows exist, so callers cannot read them right after the call.
            @Override
            public void run() {
                AccountEntity defaultAccount = new AccountEntity();
                LoginInfoDAO loginInfoDAO = new LoginInfoDAO(context);
                LoginInfoDAO.LoginInfo loginInfo = loginInfoDAO.getLoginInfo();
                // The uuids are fixed per login id and insertNew uses createOrUpdate, so running
                // this again rewrites the same three rows instead of adding copies.
                String defaultUuid = "system_account_" + loginInfo.id;
                defaultAccount.setUuid(defaultUuid);
                defaultAccount.setSortNumber(0);
                defaultAccount.setName("现金");
                defaultAccount.setType(AccountTypeController.AccountTypeEnum.Cash.getType());
                defaultAccount.setSystem(true);
                defaultAccount.setCounted(true);
                insertNew(defaultAccount);

                //add online accounts
                AccountEntity zhifubao = new AccountEntity();
                zhifubao.setUuid("alipay_account_" + loginInfo.id);
                zhifubao.setSortNumber(3);
                zhifubao.setName("支付宝");
                zhifubao.setType(AccountTypeController.AccountTypeEnum.Online.getType());
                zhifubao.setSystem(false);
                zhifubao.setCounted(true);
                insertNew(zhifubao);

                AccountEntity wechatAccount = new AccountEntity();
                wechatAccount.setUuid("wechat_account_" + loginInfo.id);
                wechatAccount.setSortNumber(4);
                wechatAccount.setName("微信零钱");
                wechatAccount.setType(AccountTypeController.AccountTypeEnum.Online.getType());
                wechatAccount.setSystem(false);
                wechatAccount.setCounted(true);
                insertNew(wechatAccount);
            }
        }).start();
    }

    @Override
    public List<AccountEntity> getUnsynced() {
        // Returns every row with sync_state 0, deleted or not; null if the query throws.
        List<AccountEntity> result = null;
        try {
            QueryBuilder qb = dao.queryBuilder();
            qb.where().eq("sync_state", 0);
            result = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void markAllSynced() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Marks every row as synced, whatever its data_status.
        String sql = "update account set sync_state = 1 ";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Same query as listActive, but typed as AccountEntity.
     */
    @Override
    public List<AccountEntity> getAllActive() {
        List<AccountEntity> result = null;
        try {
            QueryBuilder qb = dao.queryBuilder();
            qb.orderBy("sortNumber", true);
            Where where = qb.where();
            where.eq("data_status", 0);
            result = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Get all active accounts except third-party accounts, ordered by sort number.
     */
    @Override
    public List<AccountEntity> getNonThirdpartyActive() {
        // Adds thirdparty = false to the active filter; null if the query throws.
        List<AccountEntity> result = null;
        try {
            QueryBuilder qb = dao.queryBuilder();
            qb.orderBy("sortNumber", true);
            qb.where().eq("data_status", 0).and().eq("thirdparty", false);
            result = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
