/*
 * Gson maps the reply's data object into a DocumentEntity; the error comes from
 * QuanZiResponseBase.
 */
package com.account.book.quanzi.api;

import com.account.book.quanzi.entity.DocumentEntity;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to DocumentsRequest.
 */
public class DocumentsResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public DocumentEntity data;
}
