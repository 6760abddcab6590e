package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Lists the members of the user's other groups, to be added to this group.
 */
@HttpMethod("GET")
public class OtherGroupMembersRequest extends TokenQuanZiRequest<OtherGroupMembersResponse> {

    @URLRequireParam("api_method")
    private String api_method;

    public OtherGroupMembersRequest(String groupId) {
        this.api_method = "group/" + groupId + "/othermembers";
    }
}
