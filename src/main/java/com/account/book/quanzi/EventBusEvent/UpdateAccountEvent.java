/*
 * Carries no fields, so only its type tells a receiver anything.
 */
package com.account.book.quanzi.EventBusEvent;

public class UpdateAccountEvent {

    public UpdateAccountEvent() {
    }
}
