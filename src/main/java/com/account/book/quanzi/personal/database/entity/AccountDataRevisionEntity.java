/*
 * Holds one string, the revision of account-related data, as a serializable value with an empty
 * constructor and plain accessors.
 */
package com.account.book.quanzi.personal.database.entity;

import java.io.Serializable;

public class AccountDataRevisionEntity implements Serializable {
    private String dataRevision; // 账号相关数据版本号

    public AccountDataRevisionEntity() {
    }

    public AccountDataRevisionEntity(String dataRevision) {
        this.dataRevision = dataRevision;
    }

    public String getDataRevision() {
        return dataRevision;
    }

    public void setDataRevision(String dataRevision) {
        this.dataRevision = dataRevision;
    }
}
