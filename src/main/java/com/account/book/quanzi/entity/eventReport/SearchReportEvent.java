package com.account.book.quanzi.entity.eventReport;

/**
 * Event reported when the user searches the expenses, with the searched text.
 */
public class SearchReportEvent extends ReportEvent {
    public SearchReportEvent(String keyword) {
        setEventType("Search");
        setEventParams(new EventParam(keyword));
    }

    class EventParam {
        private String keyword;

        public EventParam(String keyword) {
            this.keyword = keyword;
        }
    }
}
