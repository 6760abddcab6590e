package com.account.book.quanzi.personal.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The uuids of books not opened yet since they were created, kept as JSON in the preferences.
 * A new instance, and JSON without the key, start with an empty list that callers add to.
 */
public class NewBookEntity {
    private List<String> bookUuids = new ArrayList<String>();

    public List<String> getBookUuids() {
        return bookUuids;
    }
}
