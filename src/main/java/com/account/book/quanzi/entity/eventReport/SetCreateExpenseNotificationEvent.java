package com.account.book.quanzi.entity.eventReport;

/**
 * Event reported when a daily reminder to record expenses is set.
 */
public class SetCreateExpenseNotificationEvent extends ReportEvent {
    public SetCreateExpenseNotificationEvent() {
        setEventType("SetCreateExpenseNotification");
    }
}
