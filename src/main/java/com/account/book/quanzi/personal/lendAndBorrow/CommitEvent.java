package com.account.book.quanzi.personal.lendAndBorrow;

/**
 * Posted when the finish button of a lending record was tapped. Carries no data, so a subscriber learns only that the event was posted.
 */
public class CommitEvent {

    public CommitEvent() {
    }
}
