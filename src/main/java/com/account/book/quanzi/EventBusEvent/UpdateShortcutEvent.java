package com.account.book.quanzi.EventBusEvent;

/**
 * Posted when the account shortcut setting was switched; show is the new state.
 */
public class UpdateShortcutEvent {

    private boolean show;

    public UpdateShortcutEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
