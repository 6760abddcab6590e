/*
 * Serializable holder that pairs an account uuid with a showBackground flag, using plain getters
 * and setters. Until set, the uuid is null and the flag is false.
 */
package com.account.book.quanzi.personal.record;

import java.io.Serializable;

public class BookRecordDefaultAccountEntity implements Serializable {
    private String accountUuid;
    private boolean showBackground;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }
}
