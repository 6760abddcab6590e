/*
 * Carries one int value on the event bus; the no-argument constructor leaves it at 0.
 */
package com.account.book.quanzi.personal.account.eventBusEvent;

public class AccountExpandedEvent {
    private int value;

    public AccountExpandedEvent() {
    }

    public AccountExpandedEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
