package com.account.book.quanzi.personal.discovery.event;

/**
 * Asks to open the url of a tapped discovery card.
 */
public class DiscoveryPushEvent {

    public String url;

    public DiscoveryPushEvent(String url) {
        this.url = url;
    }
}
