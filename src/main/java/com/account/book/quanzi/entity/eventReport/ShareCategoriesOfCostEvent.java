package com.account.book.quanzi.entity.eventReport;

/**
 * Event reported when the spending of a category is shared.
 */
public class ShareCategoriesOfCostEvent extends ReportEvent {
    public ShareCategoriesOfCostEvent() {
        setEventType("ShareCategoriesOfCost");
    }
}
