package com.account.book.quanzi.personal.eventBusEvent;

/**
 * Posted when the lending entry of the account page was switched on or off.
 */
public class ShowMyLendEvent {

    private boolean show;

    public ShowMyLendEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
