package com.account.book.quanzi.document;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to document/synchjson: the user settings document as the server now holds it, with its
 * version.
 */
public class DocumentResponseJson extends QuanZiResponseBase {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("version")
        public int version;

        /**
         * The settings sent as document, keyed by the preference keys.
         */
        @SerializedName("document")
        public DocumentEntity document;
    }
}
