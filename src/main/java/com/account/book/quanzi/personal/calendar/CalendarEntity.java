/*
 * Value holder for one calendar cell: the date, its year, zero-based month and day, the income and
 * expense totals, and flags for belonging to the shown month and being marked. CalendarAdapter
 * reads it to draw cells, and the activity's click handlers read getDate, getYear, getMonth and
 * isInMonth.
 */
package com.account.book.quanzi.personal.calendar;

import java.util.Date;

public class CalendarEntity {

    // 标准日期
    private Date date;
    // 年份
    private int year;
    // 月份，从0开始 java.util.Calendar
    private int month;
    // 日期
    private int day;
    /**
     * income and expense hold that day's totals; CalendarAdapter hides either amount when it is
     * zero.
     */
    private double income;
    private double expense;
    // 是否属于当前月的
    private boolean inMonth;
    // 是否被标记
    private boolean marked;

    public int getDay() {
        return day;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setInMonth(boolean inMonth) {
        this.inMonth = inMonth;
    }

    public double getExpense() {
        return expense;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public double getIncome() {
        return income;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isInMonth() {
        return inMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public boolean isMarked() {
        return marked;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Only year, month, day and date are printed; income, expense and the flags are left out.
     */
    @Override
    public String toString() {
        return "CalendarEntity{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", mDate=" + date +
                '}';
    }
}
