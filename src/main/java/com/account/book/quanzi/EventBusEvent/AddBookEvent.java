package com.account.book.quanzi.EventBusEvent;

/**
 * Names the book that was added, so it can be shown.
 */
public class AddBookEvent {

    private String bookId;

    public AddBookEvent(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }
}
