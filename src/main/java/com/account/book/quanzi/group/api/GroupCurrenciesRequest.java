package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Fetches one group's currencies with their rates. The group is named only by the path.
 */
@HttpMethod("GET")
public class GroupCurrenciesRequest extends TokenQuanZiRequest<GroupCurrenciesResponse> {

    @URLRequireParam("api_method")
    private String api_method;

    public GroupCurrenciesRequest(String groupId) {
        this.api_method = "group/" + groupId + "/currencies";
    }
}
