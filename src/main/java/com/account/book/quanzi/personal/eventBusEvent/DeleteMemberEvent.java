package com.account.book.quanzi.personal.eventBusEvent;

/**
 * Posted after a member was removed from the book. Carries no data, so a subscriber learns only that the event was posted.
 */
public class DeleteMemberEvent {

    public DeleteMemberEvent() {
    }
}
