package com.account.book.quanzi.personal.database.IDao;

import android.database.sqlite.SQLiteDatabase;

import com.account.book.quanzi.database.IBaseDAO;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.utils.map.RegionItem;

import java.sql.SQLException;
import java.util.List;

/**
 * Access to account_expense rows, which tie a cost to an account and feed account balances.
 */
public interface IAccountExpenseDAO extends IBaseDAO {

    /**
     * Matches the type and data_status columns. The balance query uses type 1 for income, 0 for
     * expense, and data_status 0 for active rows.
     */
    double sumCostByTypeAndStatus(int type, int dataStatus);

    double sumForAccount(String accountUuid, SQLiteDatabase db);

    /**
     * The time range is in milliseconds.
     */
    Double sumCostInRange(String accountUuid, long fromMs, long toMs, int type);

    List<AccountExpenseEntity> queryByAccountInRange(String accountUuid, long fromMs, long toMs);

    void saveRecord(AccountExpenseEntity entity);

    void moveToAccount(AccountExpenseEntity entity, String destAccountUuid);

    void deleteByCategory(CategoryEntity category);

    /**
     * Repoints every record from oldUuid to newUuid.
     */
    void updateAccountUuid(String oldUuid, String newUuid);

    void saveAllRecords(List<AccountExpenseEntity> records);

    void upsertAllRecords(List<AccountExpenseEntity> records) throws SQLException;

    double sumCostOf(List<AccountExpenseEntity> records);

    AccountExpenseEntity getRecordById(String id);

    List<AccountExpenseEntity> getByAccount(String accountUuid);

    List<AccountExpenseEntity> getByCategory(String categoryUuid);

    List<AccountExpenseEntity> getAllRecords();

    void deleteByUuid(String uuid);

    void markAllSynced();

    void deleteByAccount(String accountUuid);

    List<RegionItem> getRegionSummary();
}
