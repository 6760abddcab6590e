/*
 * Base holder for a report event: a type string and an untyped params object, each settable and
 * neither readable through a getter.
 */
package com.account.book.quanzi.entity.eventReport;

public class ReportEvent {
    protected Object eventParams;
    protected String eventType;

    public void setEventParams(Object eventParams) {
        this.eventParams = eventParams;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
