package com.account.book.quanzi.personal.eventBusEvent;

/**
 * The month picked in the scrolling calendar; month is 1 to 12.
 */
public class SelectScrollerCalendarEvent {

    private int year;
    private int month;

    public SelectScrollerCalendarEvent(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
