package com.account.book.quanzi.personal.discovery.event;

/**
 * Asks to close the discovery card with this id.
 */
public class DiscoveryCloseCardEvent {

    public int cardId;

    public DiscoveryCloseCardEvent(int cardId) {
        this.cardId = cardId;
    }
}
