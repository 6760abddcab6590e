package com.account.book.quanzi.EventBusEvent;

/**
 * Posted on logout and account merge, so open screens close. Carries no data, so a subscriber learns only that the event was posted.
 */
public class ExitEvent {

    public ExitEvent() {
    }
}
