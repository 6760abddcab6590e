package com.account.book.quanzi.EventBusEvent;

/**
 * Asks for the book list to be reloaded after a book was deleted. Carries no data, so a subscriber learns only that the event was posted.
 */
public class DeleteBookEvent {

    public DeleteBookEvent() {
    }
}
