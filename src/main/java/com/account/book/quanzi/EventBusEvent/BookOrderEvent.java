package com.account.book.quanzi.EventBusEvent;

/**
 * Posted when the order or visibility of the books changed. Carries no data, so a subscriber learns only that the event was posted.
 */
public class BookOrderEvent {

    public BookOrderEvent() {
    }
}
