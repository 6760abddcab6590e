/*
 * Stores and queries expense and income records in the account_expense table, using the inherited
 * ORM dao for entity reads and writes and raw SQL through dbHelper for sums and bulk updates.
 * Deletion is soft: deleteRecord sets data_status to 1 and reverses the record's effect on its
 * account balance, then hands both to DBAccountExpenseModel to save, while addToAccount applies
 * the opposite adjustment to a target account. Most queries filter on data_status=0, so deleted
 * rows drop out of lists and sums. A sync_state of 0 marks rows changed locally, and
 * saveAllRecords and markAllSynced set it to 1.
 */
package com.account.book.quanzi.personal.database.daoImpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.account.book.quanzi.database.BaseDaoImpl;
import com.account.book.quanzi.database.BaseEntity;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.model.DBAccountExpenseModel;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.map.RegionItem;
import com.amap.api.maps.model.LatLng;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Data access for account_expense table.
 */
public class AccountExpenseDAOImpl extends BaseDaoImpl implements IAccountExpenseDAO {

    public AccountExpenseDAOImpl(Context ctx) {
        super("AccountExpenseDAOImpl", ctx, AccountExpenseEntity.class);
    }

    /**
     * Sets sync_state 0, the current update time and data_status 0 before createOrUpdate, so
     * writing over an existing soft-deleted row revives it. A SQLException is rethrown unchecked
     * rather than swallowed.
     */
    @Override
    public void insert(BaseEntity entity) {
        entity.setSyncState(0);
        entity.setUpdateTime(System.currentTimeMillis());
        entity.setDataStatus(0);
        try {
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void updateCreatorName(String creatorId, String creatorName) {
        try {
            List<BaseEntity> records = dao.queryForAll();
            if (records != null) {
                for (BaseEntity base : records) {
                    AccountExpenseEntity entity = (AccountExpenseEntity) base;
                    if (entity.getCreatorId().equals(creatorId)) {
                        entity.setCreatorName(creatorName);
                        dao.update(entity);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteRecord(AccountExpenseEntity expense) {
        AccountDAOImpl acctDao = new AccountDAOImpl(context);
        AccountEntity account = (AccountEntity) acctDao.findByUuid(expense.getAccountUuid());

        // Undoes the record's effect on the balance: a type 1 cost is subtracted and any other
        // type's cost is added back. Example: on a balance of 100, a type 1 record costing 30
        // leaves 70 and a type 0 one leaves 130. A missing or deleted account is not adjusted.
        if (account != null && account.getDataStatus() == 0) {
            double delta = (expense.getType() == 1)
                    ? expense.getCost() : -expense.getCost();
            double newBalance = account.getBalance() - delta;
            account.setBalance(newBalance);
        }

        expense.setDataStatus(1); // soft-delete

        // The expense and its account, which may be null or unchanged, are saved together.
        DBAccountExpenseModel.create(context).saveAccountsAndExpenses(expense, account);
    }

    @Override
    public void addToAccount(AccountExpenseEntity expense, String accountUuid) {
        AccountDAOImpl acctDao = new AccountDAOImpl(context);
        AccountEntity newAccount = (AccountEntity) acctDao.findByUuid(accountUuid);

        // The reverse of deleteRecord: type 1 adds the cost to the target balance and any other type
        // subtracts it. Example: type 0 with cost 50 takes a balance of 200 down to 150.
        if (newAccount != null && newAccount.getDataStatus() == 0) {
            double delta = (expense.getType() == 1)
                    ? expense.getCost() : -expense.getCost();
            double newBalance = newAccount.getBalance() + delta;
            newAccount.setBalance(newBalance);
        }

        // newAccount is passed on even when it is null or deleted and so was not adjusted.
        DBAccountExpenseModel.create(context)
                .saveAccountsAndExpenses(expense, newAccount);
    }

    @Override
    public double sumCostByActionAndType(int action, int type) {
        double total = 0;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Only rows that are not deleted and not finished are counted.
            String[] keys = {"0", String.valueOf(action), type + ""};
            cursor = db.rawQuery(
                    "select sum(cost) from account_expense where "
                    + "  data_status=? and action=? and type=? and finished=0",
                    keys);
            // An aggregate query returns one row even when nothing matches, so moveToFirst
            // succeeds in that case too.
            if (cursor.moveToFirst()) {
                total = cursor.getDouble(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }

    @Override
    public void updateCategoryName(CategoryEntity category) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update account_expense set category_name= ? where category_uuid=?",
                new Object[]{category.getName(), category.getUuid()});
    }

    @Override
    public double sumForAccount(String accountId, SQLiteDatabase db) {
        double credits = 0;
        double debits = 0;
        Cursor cursor = null;
        try {
            String[] args = {accountId, "0", "1"};
            cursor = db.rawQuery(
                    "select sum(cost) from account_expense where  "
                    + "account_uuid=? and  data_status=? and type=?",
                    args);
            if (cursor.moveToFirst()) {
                credits = cursor.getDouble(0);
            }
            // The first cursor is closed here because the variable is reassigned next, and finally
            // closes only the second one.
            cursor.close();

            String[] args2 = {accountId, "0", "0"};
            cursor = db.rawQuery(
                    "select sum(cost) from account_expense where  "
                    + "account_uuid=? and  data_status=? and type=?",
                    args2);
            if (cursor.moveToFirst()) {
                debits = cursor.getDouble(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return credits - debits;
    }

    @Override
    public Double sumCostInRange(String accountId, long start, long end, int type) {
        double total = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // BETWEEN includes both start and end.
            String[] where = {start + "", end + "", accountId, "0", type + ""};
            cursor = db.rawQuery(
                    "select sum(cost) from account_expense where create_time "
                    + "Between ? and  ? and account_uuid=? and  data_status=? and type=?",
                    where);
            if (cursor.moveToFirst()) {
                total = cursor.getDouble(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }

    /**
     * Returns rows newest first; on a SQLException it is logged and an empty list is returned.
     */
    public List<AccountExpenseEntity> listByActionAndType(int action, int type) {
        List<AccountExpenseEntity> result = new ArrayList<>();
        try {
            result = dao.queryBuilder()
                    .orderBy("create_time", false)
                    .where()
                    .eq("action", action).and()
                    .eq("data_status", 0).and()
                    .eq("type", type).and()
                    .eq("finished", 0)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<AccountExpenseEntity> queryByAccountInRange(
            String accountId, long start, long end) {
        List<AccountExpenseEntity> result = new LinkedList<>();
        try {
            result = dao.queryBuilder()
                    .orderBy("create_time", false)
                    .where()
                    .between("create_time", start, end).and()
                    .eq("data_status", 0).and()
                    .eq("account_uuid", accountId)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike insert, this leaves sync_state, update time and data_status as the caller set them.
     */
    public void saveExpense(AccountExpenseEntity expense) {
        try {
            dao.createOrUpdate(expense);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public double sumCostOf(List<AccountExpenseEntity> records) {
        double total = 0;
        for (AccountExpenseEntity rec : records) {
            total += rec.getCost();
        }
        return total;
    }

    @Override
    public AccountExpenseEntity getRecordById(String uuid) {
        Map<String, Object> match = new HashMap<>();
        match.put("data_status", 0);
        match.put("uuid", uuid);
        try {
            List<AccountExpenseEntity> results = dao.queryForFieldValues(match);
            if (results != null && results.size() > 0) {
                return results.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<AccountExpenseEntity> getByAccount(String accountId) {
        List<AccountExpenseEntity> result = new LinkedList<>();
        try {
            result = dao.queryBuilder()
                    .orderBy("create_time", false)
                    .where().eq("account_uuid", accountId).and()
                    .eq("data_status", 0)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<AccountExpenseEntity> getByAssociateUuid(String associateUuid) {
        List<AccountExpenseEntity> result = new LinkedList<>();
        try {
            result = dao.queryBuilder()
                    .orderBy("create_time", false)
                    .where().eq("associateUuid", associateUuid).and()
                    .eq("data_status", 0)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<AccountExpenseEntity> getUnsyncedRecords() {
        List<AccountExpenseEntity> result = null;
        try {
            result = dao.queryBuilder().where().eq("sync_state", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void saveAllRecords(List<AccountExpenseEntity> records) {
        if (records != null) {
            for (AccountExpenseEntity rec : records) {
                rec.setSyncState(1);
                try {
                    dao.createOrUpdate(rec);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void updateBookName(String bookUuid, String newName) {
        // Renames the book on every matching row, deleted ones included, and marks them unsynced
        // so the change is sent again.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update account_expense set book_name = ? , sync_state=0"
                        + " where book_uuid = ?",
                new String[]{newName, bookUuid});
    }

    @Override
    public void upsertAllRecords(List<AccountExpenseEntity> records) throws SQLException {
        if (records != null) {
            for (AccountExpenseEntity rec : records) {
                rec.setSyncState(0);
                rec.setUpdateTime(DateUtils.currentTimeMillis());
                AccountExpenseEntity existing = (AccountExpenseEntity) dao.queryForId(rec.getUuid());
                if (existing == null && rec.getCreateTime() == 0) {
                    rec.setCreateTime(DateUtils.currentTimeMillis());
                }
                dao.createOrUpdate(rec);
            }
        }
    }

    @Override
    public void deleteByUuid(String uuid) {
        List<BaseEntity> toDelete = new ArrayList<>();
        // The record itself plus every record whose associateUuid points at it. Each one is
        // soft-deleted through deleteRecord, so account balances are reversed too.
        AccountExpenseEntity expense = (AccountExpenseEntity) findByUuid(uuid);
        toDelete.add(expense);

        // Only non-deleted associated records come back, so records that are already deleted do
        // not have their balances reversed a second time.
        List<AccountExpenseEntity> associatedRecords = getByAssociateUuid(uuid);
        toDelete.addAll(associatedRecords);

        for (BaseEntity entity : toDelete) {
            AccountExpenseEntity record = (AccountExpenseEntity) entity;
            // findByUuid may return null for an unknown uuid, and that entry is skipped.
            if (record != null) {
                deleteRecord(record);
            }
        }
    }

    @Override
    public void markAllSynced() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update account_expense set sync_state = 1 ");
    }

    @Override
    public void finishRecord(String uuid) {
        AccountExpenseEntity expense = (AccountExpenseEntity) findByUuid(uuid);
        // Finished rows are left out of sumCostByActionAndType and listByActionAndType.
        if (expense != null) {
            expense.setFinished(1);
            update(expense);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Runs even when the main record is not found, and also marks the associated rows
        // unsynced.
        db.execSQL("update account_expense set finished = 1 , sync_state = 0 where "
                + "associateUuid= ?", new Object[]{uuid});
    }

    @Override
    public List<RegionItem> getRegionSummary() {
        List<RegionItem> items = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select uuid,latitude,longitude,type,cost,action,category_name,"
                        + "category_icon,account_name,book_name,associateAccountName,"
                        + "create_time,location from account_expense where data_status = ? ",
                new String[]{String.valueOf(0)});
        while (cursor.moveToNext()) {
            RegionItem item = new RegionItem();
            item.setUuid(cursor.getString(0));
            // The position is built from the latitude and longitude columns, in that order.
            item.setLatLng(new LatLng(cursor.getDouble(1), cursor.getDouble(2)));
            item.setType(cursor.getInt(3));
            item.setCost(cursor.getDouble(4));
            item.setAction(cursor.getInt(5));
            item.setCategoryName(cursor.getString(6));
            item.setCategoryIcon(cursor.getString(7));
            item.setAccountName(cursor.getString(8));
            item.setBookName(cursor.getString(9));
            item.setAssociateAccountName(cursor.getString(10));
            item.setCreateTime(cursor.getLong(11));
            item.setLocation(cursor.getString(12));
            // only records that carry a location are shown on the map
            if (!TextUtils.isEmpty(item.getLocation())) {
                items.add(item);
            }
        }
        cursor.close();
        return items;
    }
}
