package com.account.book.quanzi.EventBusEvent;

/**
 * Posted when the licence check passed. Carries no data, so a subscriber learns only that the event was posted.
 */
public class HuaweiCheckoutSuccessEvent {

    public HuaweiCheckoutSuccessEvent() {
    }
}
