package com.account.book.quanzi.personal.eventBusEvent;

/**
 * Shows or hides the badge of one home tab, named by a BadgeUtils tab key.
 */
public class TabBadgeEvent {

    public String tab;
    public boolean visible;

    public TabBadgeEvent(String tab, boolean visible) {
        this.tab = tab;
        this.visible = visible;
    }
}
