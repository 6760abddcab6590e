package com.account.book.quanzi.EventBusEvent;

/**
 * Posted after the categories changed. Carries no data, so a subscriber learns only that the event was posted.
 */
public class UpdateCategoryEvent {

    public UpdateCategoryEvent() {
    }
}
