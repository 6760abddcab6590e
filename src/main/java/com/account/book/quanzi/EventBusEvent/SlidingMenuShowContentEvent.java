package com.account.book.quanzi.EventBusEvent;

/**
 * Asks the sliding menu to show its content. Carries no data, so a subscriber learns only that the event was posted.
 */
public class SlidingMenuShowContentEvent {

    public SlidingMenuShowContentEvent() {
    }
}
