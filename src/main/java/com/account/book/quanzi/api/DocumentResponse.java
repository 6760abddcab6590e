package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to DocumentRequest: the server's copy of the document after the sync, at the top level
 * and not under data. TagsActivity takes it when its own version is not newer.
 */
public class DocumentResponse extends QuanZiResponseBase {
    @SerializedName("version")
    public int version;

    /**
     * The document as the JSON text that was sent in DocumentRequest.
     */
    @SerializedName("document")
    public String document;
}
