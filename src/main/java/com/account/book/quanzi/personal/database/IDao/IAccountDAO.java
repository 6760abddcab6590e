/*
 * Declares the account table operations: balance recalculation, bulk saving, sort-number lookup,
 * default-account seeding, sync tracking and queries for active accounts.
 */
package com.account.book.quanzi.personal.database.IDao;

import com.account.book.quanzi.database.IBaseDAO;
import com.account.book.quanzi.personal.database.entity.AccountEntity;

import java.sql.SQLException;
import java.util.List;

public interface IAccountDAO extends IBaseDAO {
    void recalculateBalance(AccountEntity accountEntity);

    void saveAll(List<AccountEntity> accounts);

    /**
     * Unlike saveAll, declares SQLException, so a failed write reaches the caller.
     */
    void upsertAll(List<AccountEntity> accounts) throws SQLException;

    int getMaxSortNumber();

    void createDefaultAccounts();

    List<AccountEntity> getUnsynced();

    void markAllSynced();

    List<AccountEntity> getAllActive();

    List<AccountEntity> getNonThirdpartyActive();
}
