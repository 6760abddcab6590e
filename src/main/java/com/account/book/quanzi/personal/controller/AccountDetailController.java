package com.account.book.quanzi.personal.controller;

/**
 * Holds the day header row that the account detail and search lists put before each day's
 * entries.
 */
public class AccountDetailController {

    /**
     * One day header: its text, its date (month 1 to 12) and the day's outflow and inflow totals.
     */
    public static class DataObject {
        public String dateText;
        public int year;
        public int month;
        public int day;
        public double expense;
        public double income;
    }
}
