/*
 * Builds a token-authenticated GET for the user's group summaries; its path is fixed and it
 * carries no other parameter.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Lists the current user's groups in summary form.
 */
@HttpMethod("GET")
public class GroupSummaryListRequest extends TokenQuanZiRequest<GroupSummaryListResponse> {

    /**
     * Set inline, so every instance asks for the same path.
     */
    @URLRequireParam("api_method")
    private String api_method = "group/summarylist";

    public GroupSummaryListRequest() {
    }
}
