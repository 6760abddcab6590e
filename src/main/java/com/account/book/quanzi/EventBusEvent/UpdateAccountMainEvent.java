package com.account.book.quanzi.EventBusEvent;

/**
 * Asks the account main page to reload. Carries no data, so a subscriber learns only that the event was posted.
 */
public class UpdateAccountMainEvent {

    public UpdateAccountMainEvent() {
    }
}
