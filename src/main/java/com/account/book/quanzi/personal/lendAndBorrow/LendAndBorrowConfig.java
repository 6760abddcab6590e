package com.account.book.quanzi.personal.lendAndBorrow;

/**
 * Intent extras shared by the lend and borrow screens.
 */
public class LendAndBorrowConfig {
    /**
     * The record action, int: 4 for money lent out, 3 for money borrowed. The list screen also
     * takes it as the kind of records it shows.
     */
    public static final String EXTRA_ACTION = "ACTION";
    /**
     * The uuid of the lend or borrow record that a collection or repayment belongs to.
     */
    public static final String ASSOCIATE_UUID = "ASSOCIATE_UUID";
}
