/*
 * Immutable event: getScore returns exactly the int given to the constructor, and nothing changes
 * it.
 */
package com.account.book.quanzi.personal.eventBusEvent;

/**
 * The user's new score total.
 */
public class UpdateDiscoveryScoreEvent {

    private int score;

    public UpdateDiscoveryScoreEvent(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
