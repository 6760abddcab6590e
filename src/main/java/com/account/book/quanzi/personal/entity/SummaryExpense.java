/*
 * Groups the totals for one month or year (expense, income, borrow, lend and balance) as public
 * fields that callers read and write directly.
 */
package com.account.book.quanzi.personal.entity;

import java.io.Serializable;

public class SummaryExpense implements Serializable {
    public double borrow;
    public boolean isYearSummary;
    public double expense;
    public double balance;
    public int year;
    public int month;
    public double lend;
    public double income;

    public SummaryExpense()
    {
        this.year = 0;
        this.month = 0;
    }
}
