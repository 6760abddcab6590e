package com.account.book.quanzi.personal.eventBusEvent;

import com.account.book.quanzi.personal.database.entity.AccountEntity;

/**
 * The account whose row was tapped in the account list.
 */
public class AccountClickEvent {

    private AccountEntity account;

    public AccountClickEvent(AccountEntity account) {
        this.account = account;
    }

    public AccountEntity getAccount() {
        return account;
    }
}
