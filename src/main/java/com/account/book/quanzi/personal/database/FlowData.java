/*
 * Holds one year's cash-flow summary for display: year totals for income, expense and balance kept
 * as strings, borrow and lend as numbers, and twelve-slot arrays with one value per month. The
 * arrays are allocated here and have no setters, so callers fetch them with the getters and write
 * into them in place. maxValue and mOldMaxValue hold a current and a previous maximum that are set
 * from outside, and toString prints every field, arrays included.
 */
package com.account.book.quanzi.personal.database;

import java.util.Arrays;

public class FlowData {
    /**
     * 年
     */
    private String year;
    /**
     * 年收入
     */
    private String income;
    /**
     * 年支出
     */
    private String expense;
    /**年借入*/
    private double borrow;
    /**年收回*/
    private double lend;
    /**
     * 年结余
     */
    private String balance;

    /**
     * 每个月收入
     */
    private double[] monthIncome = new double[12];

    /**
     * 每个月支出
     */
    private double[] monthExpense = new double[12];
    /**
     * Per-month balance; nothing here computes it from the income and expense arrays, so it holds
     * whatever callers write.
     */
    private double[] monthBalance = new double[12];

    /**
     * Same twelve-slot layout as the arrays above; the first three hold ints, while the borrow and
     * lend arrays hold doubles.
     */
    private int[] monthPIncome = new int[12];
    private int[] monthPExpense = new int[12];
    private int[] monthPBalance = new int[12];
    private double[] monthPBorrow = new double[12];
    private double[] monthPLend = new double[12];

    /**
     * 最大值
     */
    private double maxValue = 0;
    /**
     * Set through setOldMaxValue and read through getOldMaxValue; nothing in this class derives it
     * from maxValue.
     */
    private double mOldMaxValue = 0;


    public String getYear() {
        return year;
    }

    public void setOldMaxValue(double mOldMaxValue) {
        this.mOldMaxValue = mOldMaxValue;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getIncome() {
        return income;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getExpense() {
        return expense;
    }

    public void setBorrow(double borrow) {
        this.borrow = borrow;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public String getBalance() {
        return balance;
    }

    public void setLend(double lend) {
        this.lend = lend;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Returns the live array, not a copy, so writes by the caller change this object.
     */
    public double[] getMonthIncome() {
        return monthIncome;
    }

    public double getOldMaxValue() {
        return mOldMaxValue;
    }

    public double[] getMonthExpense() {
        return monthExpense;
    }

    public double[] getMonthBalance() {
        return monthBalance;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public int[] getMonthPIncome() {
        return monthPIncome;
    }

    public int[] getMonthPExpense() {
        return monthPExpense;
    }

    public int[] getMonthPBalance() {
        return monthPBalance;
    }

    public double[] getMonthPBorrow() {
        return monthPBorrow;
    }

    public double[] getMonthPLend() {
        return monthPLend;
    }

    public double getBorrow() {
        return borrow;
    }

    public double getLend() {
        return lend;
    }

    /**
     * Arrays.toString prints all twelve elements of each array; string fields never set print as
     * null.
     */
    @Override
    public String toString() {
        return "FlowData{" +
                "year='" + year + '\'' +
                ", income='" + income + '\'' +
                ", expense='" + expense + '\'' +
                ", borrow=" + borrow +
                ", lend=" + lend +
                ", balance='" + balance + '\'' +
                ", monthIncome=" + Arrays.toString(monthIncome) +
                ", monthExpense=" + Arrays.toString(monthExpense) +
                ", monthBalance=" + Arrays.toString(monthBalance) +
                ", monthPIncome=" + Arrays.toString(monthPIncome) +
                ", monthPExpense=" + Arrays.toString(monthPExpense) +
                ", monthPBalance=" + Arrays.toString(monthPBalance) +
                ", monthPBorrow=" + Arrays.toString(monthPBorrow) +
                ", monthPLend=" + Arrays.toString(monthPLend) +
                ", maxValue=" + maxValue +
                ", mOldMaxValue=" + mOldMaxValue +
                '}';
    }
}
