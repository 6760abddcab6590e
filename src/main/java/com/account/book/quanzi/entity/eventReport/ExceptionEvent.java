package com.account.book.quanzi.entity.eventReport;

/**
 * Event reported when something fails that the user does not see: who looks after the code, where
 * it failed, and what failed.
 */
public class ExceptionEvent extends ReportEvent {
    public ExceptionEvent(String developer, String position, String message) {
        setEventType("Exception");
        setEventParams(new EventParam(developer, position, message));
    }

    class EventParam {
        private String developer;
        private String position;
        private String message;

        public EventParam(String developer, String position, String message) {
            this.developer = developer;
            this.position = position;
            this.message = message;
        }
    }
}
