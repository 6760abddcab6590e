package com.account.book.quanzi.personal.record.templates;

/**
 * Asks the record page to fill in a new record from the template with this uuid.
 */
public class AddExpenseByTemplateEvent {

    private String templateId;

    public AddExpenseByTemplateEvent(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }
}
