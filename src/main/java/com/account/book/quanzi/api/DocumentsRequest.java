package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The server's text configuration (share texts, the days-of-bookkeeping label); callers cache it under DOCUMENT_CONFIG.
 */
@HttpMethod("GET")
public class DocumentsRequest extends TokenQuanZiRequest<DocumentsResponse> {
    @URLRequireParam("api_method")
    private String api_method = "documents";
}
