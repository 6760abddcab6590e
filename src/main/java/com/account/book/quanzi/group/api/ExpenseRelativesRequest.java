/*
 * Builds a token-authenticated GET for the expenses shared with one member: the group goes into
 * the path and the member id is sent as personId.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Lists the group expenses that the current user shares with one member ("我们的账单").
 */
@HttpMethod("GET")
public class ExpenseRelativesRequest extends TokenQuanZiRequest<ExpenseRelativesResponse> {

    /**
     * Set by the constructor; a group id of 7 gives group/7/relatives.
     */
    @URLRequireParam("api_method")
    private String api_method;

    @RequiredParam("personId")
    private String personId;

    /**
     * Both ids are used as given; a null group id puts the text null into the path, as Java string
     * concatenation does.
     */
    public ExpenseRelativesRequest(String groupId, String personId) {
        this.api_method = "group/" + groupId + "/relatives";
        this.personId = personId;
    }
}
