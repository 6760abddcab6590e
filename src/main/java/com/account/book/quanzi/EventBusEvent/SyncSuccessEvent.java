package com.account.book.quanzi.EventBusEvent;

/**
 * Posted when a sync with the server finished. Carries no data, so a subscriber learns only that the event was posted.
 */
public class SyncSuccessEvent {

    public SyncSuccessEvent() {
    }
}
