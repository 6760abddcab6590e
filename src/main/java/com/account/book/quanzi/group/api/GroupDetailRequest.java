package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Fetches one group with its members and latest expenses. The group is named only by the path.
 */
@HttpMethod("GET")
public class GroupDetailRequest extends TokenQuanZiRequest<GroupDetailResponse> {

    @URLRequireParam("api_method")
    private String api_method;

    public GroupDetailRequest(String groupId) {
        this.api_method = "group/" + groupId + "/detail";
    }
}
