package com.account.book.quanzi.EventBusEvent;

/**
 * Posted when the custom keyboard hides itself. Carries no data, so a subscriber learns only that the event was posted.
 */
public class CustomKeyboardHideEvent {

    public CustomKeyboardHideEvent() {
    }
}
