package com.account.book.quanzi.personal.eventBusEvent;

/**
 * Tells whether books arrived that the user has not seen yet.
 */
public class NewBookEvent {

    private boolean newBook;

    public NewBookEvent(boolean newBook) {
        this.newBook = newBook;
    }

    public boolean hasNewBook() {
        return newBook;
    }
}
