package com.account.book.quanzi.personal.lendAndBorrow;

/**
 * Asks to open the repayment entry of a lending record. Carries no data, so a subscriber learns only that the event was posted.
 */
public class IncomeExpenseEvent {

    public IncomeExpenseEvent() {
    }
}
