package com.account.book.quanzi.personal.eventBusEvent;

/**
 * Asks the record page to refresh its fast tag bar. Carries no data, so a subscriber learns only that the event was posted.
 */
public class FastTagEvent {

    public FastTagEvent() {
    }
}
