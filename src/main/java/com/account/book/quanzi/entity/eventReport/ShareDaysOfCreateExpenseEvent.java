package com.account.book.quanzi.entity.eventReport;

/**
 * Event reported when the number of days the user has kept accounts is shared.
 */
public class ShareDaysOfCreateExpenseEvent extends ReportEvent {
    public ShareDaysOfCreateExpenseEvent(int days) {
        setEventType("ShareDaysOfCreateExpense");
        setEventParams(new EventParam(days));
    }

    class EventParam {
        private int days;

        public EventParam(int days) {
            this.days = days;
        }
    }
}
