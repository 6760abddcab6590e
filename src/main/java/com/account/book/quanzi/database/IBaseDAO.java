/*
 * Declares the table-access contract that BaseDaoImpl implements: lookups by id or uuid, lists of
 * live or all rows, writes, soft deletion and manual transaction control.
 */
package com.account.book.quanzi.database;

import java.util.List;

public interface IBaseDAO {
    public abstract BaseEntity findById(String id);

    public abstract List<BaseEntity> listActive();

    public abstract List<BaseEntity> listAll();

    public void insert(BaseEntity model);

    public void update(BaseEntity model);

    public void softDelete(BaseEntity model);

    public BaseEntity findByUuid(String uuid);

    /**
     * Call these three in order, with endTransaction always run after beginTransaction.
     */
    public void beginTransaction();

    public void commitTransaction();

    public void endTransaction();

}
