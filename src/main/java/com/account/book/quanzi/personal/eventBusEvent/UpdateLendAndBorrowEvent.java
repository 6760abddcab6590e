package com.account.book.quanzi.personal.eventBusEvent;

/**
 * Posted after a lending or borrowing record changed. Carries no data, so a subscriber learns only that the event was posted.
 */
public class UpdateLendAndBorrowEvent {

    public UpdateLendAndBorrowEvent() {
    }
}
