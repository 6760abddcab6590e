package com.account.book.quanzi.EventBusEvent;

/**
 * Posted after a book or its records changed, so views re-read it. Carries no data, so a subscriber learns only that the event was posted.
 */
public class UpdateBookEvent {

    public UpdateBookEvent() {
    }
}
