/*
 * A POST with no fields of its own whose path names the group, set once in the constructor: group
 * id g7 gives group/g7/quit.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Takes the current user out of a group.
 */
@HttpMethod("POST")
public class GroupQuitRequest extends TokenQuanZiRequest<GroupQuitResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    public GroupQuitRequest(String groupId) {
        this.api_method = "group/" + groupId + "/quit";
    }
}
