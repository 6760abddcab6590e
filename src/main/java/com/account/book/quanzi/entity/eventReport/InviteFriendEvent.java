package com.account.book.quanzi.entity.eventReport;

/**
 * Event reported when an invitation to the app was shared.
 */
public class InviteFriendEvent extends ReportEvent {
    public InviteFriendEvent() {
        setEventType("InviteFriend");
    }
}
