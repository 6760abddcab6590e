/*
 * Immutable event: the int given to the constructor is the only value getBalanceResetType ever
 * returns, as no setter exists.
 */
package com.account.book.quanzi.personal.eventBusEvent;

/**
 * The book's new balance reset type.
 */
public class UpdateBalanceRestEvent {

    private int balanceResetType;

    public UpdateBalanceRestEvent(int balanceResetType) {
        this.balanceResetType = balanceResetType;
    }

    public int getBalanceResetType() {
        return balanceResetType;
    }
}
