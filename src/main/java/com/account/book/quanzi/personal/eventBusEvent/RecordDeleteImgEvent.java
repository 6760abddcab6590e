package com.account.book.quanzi.personal.eventBusEvent;

/**
 * Posted when the record's picture was deleted. Carries no data, so a subscriber learns only that the event was posted.
 */
public class RecordDeleteImgEvent {

    public RecordDeleteImgEvent() {
    }
}
