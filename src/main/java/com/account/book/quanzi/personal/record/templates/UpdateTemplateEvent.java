package com.account.book.quanzi.personal.record.templates;

/**
 * Posted after the templates changed. Carries no data, so a subscriber learns only that the event was posted.
 */
public class UpdateTemplateEvent {

    public UpdateTemplateEvent() {
    }
}
