/*
 * Event object exposing an expense count through a read-only getter.
 */
package com.account.book.quanzi.personal.eventBusEvent;

public class UpdateExpensesEvent {
    private int expenseCount;

    public int getExpenseCount()
    {
        return this.expenseCount;
    }
}
