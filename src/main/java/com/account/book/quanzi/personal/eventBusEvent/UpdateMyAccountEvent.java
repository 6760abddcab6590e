/*
 * Event with no data; its arrival alone is the signal to subscribers.
 */
package com.account.book.quanzi.personal.eventBusEvent;

public class UpdateMyAccountEvent {

    public UpdateMyAccountEvent()
    {
    }

}
