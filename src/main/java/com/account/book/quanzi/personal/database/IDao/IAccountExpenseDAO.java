/*
 * Declares queries and updates for account income and expense records: cost totals by account,
 * action or time range, lookups by account, id or associate uuid, deletion and completion of
 * records, renaming of category and creator names, bulk saving, sync tracking and a per-region
 * summary.
 */
package com.account.book.quanzi.personal.database.IDao;

import android.database.sqlite.SQLiteDatabase;

import com.account.book.quanzi.database.IBaseDAO;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.utils.map.RegionItem;

import java.sql.SQLException;
import java.util.List;

public interface IAccountExpenseDAO extends IBaseDAO {

    /**
     * Sums the cost of the rows with this action and type (1 income, 0 expense) that are neither
     * deleted nor finished.
     */
    double sumCostByActionAndType(int action, int type);

    double sumForAccount(String accountUuid, SQLiteDatabase db);

    /**
     * The bounds are millisecond timestamps, and the total comes back as a boxed Double rather
     * than a primitive.
     */
    Double sumCostInRange(String accountUuid, long fromMs, long toMs, int type);

    List<AccountExpenseEntity> queryByAccountInRange(String accountUuid, long fromMs, long toMs);

    void deleteRecord(AccountExpenseEntity entity);

    void addToAccount(AccountExpenseEntity entity, String accountUuid);

    void updateCategoryName(CategoryEntity category);

    /**
     * Sets the creator name of every record made by creatorId.
     */
    void updateCreatorName(String creatorId, String creatorName);

    void saveAllRecords(List<AccountExpenseEntity> records);

    /**
     * Declares SQLException, unlike saveAllRecords, so a failed write reaches the caller.
     */
    void upsertAllRecords(List<AccountExpenseEntity> records) throws SQLException;

    double sumCostOf(List<AccountExpenseEntity> records);

    AccountExpenseEntity getRecordById(String id);

    List<AccountExpenseEntity> getByAccount(String accountUuid);

    List<AccountExpenseEntity> getByAssociateUuid(String associateUuid);

    List<AccountExpenseEntity> getUnsyncedRecords();

    void deleteByUuid(String uuid);

    void markAllSynced();

    void finishRecord(String uuid);

    List<RegionItem> getRegionSummary();
}
