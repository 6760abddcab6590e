package com.account.book.quanzi.personal.eventBusEvent;

/**
 * The user's VIP state and its expiry as the server sent it.
 */
public class UpdateDiscoveryVipEvent {

    private int vipState;
    private String expireTime;

    public UpdateDiscoveryVipEvent(int vipState, String expireTime) {
        this.vipState = vipState;
        this.expireTime = expireTime;
    }
}
