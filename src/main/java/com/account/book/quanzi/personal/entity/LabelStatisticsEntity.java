/*
 * Accumulates income, expense and an expense count for one named label; callers either add values
 * one at a time or overwrite the totals with the setters.
 */
package com.account.book.quanzi.personal.entity;

import java.io.Serializable;

public class LabelStatisticsEntity implements Serializable {
    private String name = null;
    private double income = 0;
    private double expense = 0;
    private int expense_count = 0;

    /**
     * Adds to the running total without touching the count, so callers also call addCount for each
     * expense. Example: addExpense(12.5) twice plus addCount twice gives expense 25.0 and count 2.
     */
    public void addExpense(double value) {
        this.expense += value;
    }

    public void addIncome(double value) {
        this.income += value;
    }

    public void addCount() {
        this.expense_count++;
    }

    public double getExpense() {
        return expense;
    }

    public int getExpense_count() {
        return expense_count;
    }

    public double getIncome() {
        return income;
    }

    public String getName() {
        return name;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public void setExpense_count(int expense_count) {
        this.expense_count = expense_count;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setName(String name) {
        this.name = name;
    }
}
