package com.account.book.quanzi.personal.record.templates;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The templates sync of all books, one SyncEntity per book. The request and the reply's "data"
 * share this layout.
 */
public class TemplateRequestEntity {
    @SerializedName("templateSyncs")
    private List<SyncEntity> syncEntityList;

    public List<SyncEntity> getSyncEntityList() {
        return syncEntityList;
    }

    public void setSyncEntityList(List<SyncEntity> syncEntityList) {
        this.syncEntityList = syncEntityList;
    }

    /**
     * One book's templates and the revision they belong to.
     */
    public static class SyncEntity {
        @SerializedName("bookUuid")
        private String bookUuid;
        @SerializedName("revision")
        private String revision;
        @SerializedName("templates")
        private List<TemplatesEntity> templates;
        /**
         * Set in a reply when the server refused this book; the other books are unaffected.
         */
        @SerializedName("error")
        public QuanZiResponseBase.Error error;

        public String getBookUuid() {
            return bookUuid;
        }

        public String getRevision() {
            return revision;
        }

        public List<TemplatesEntity> getTemplates() {
            return templates;
        }

        public void setBookUuid(String bookUuid) {
            this.bookUuid = bookUuid;
        }

        public void setRevision(String revision) {
            this.revision = revision;
        }

        public void setTemplates(List<TemplatesEntity> templates) {
            this.templates = templates;
        }
    }
}
