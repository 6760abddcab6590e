package com.account.book.quanzi.personal.eventBusEvent;

/**
 * Posted after a recurring entry was created or changed. Carries no data, so a subscriber learns only that the event was posted.
 */
public class UpdatePeriodEvent {

    public UpdatePeriodEvent() {
    }
}
