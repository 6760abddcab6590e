package com.account.book.quanzi.personal.record.templates;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the templates sync: under "data", each book's templates and new revision.
 */
public class TemplateReponseEntity extends QuanZiResponseBase {
    @SerializedName("data")
    private TemplateRequestEntity data;

    public TemplateRequestEntity getData() {
        return data;
    }
}
