/*
 * Gives IDBBaseModel a class whose findByUuid returns null for any uuid.
 */
package com.account.book.quanzi.database;

public class DBBaseModelImpl implements IDBBaseModel {
    public BaseEntity findByUuid(String uuid) {
        return null;
    }
}
