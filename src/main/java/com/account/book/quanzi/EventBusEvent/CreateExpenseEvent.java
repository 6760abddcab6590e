package com.account.book.quanzi.EventBusEvent;

/**
 * Posted after a record was saved. Carries no data, so a subscriber learns only that the event was posted.
 */
public class CreateExpenseEvent {

    public CreateExpenseEvent() {
    }
}
