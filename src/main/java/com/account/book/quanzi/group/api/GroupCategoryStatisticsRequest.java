/*
 * Builds the authenticated GET that asks for one category's statistics in a group over a time
 * range. The group id and category id go into the path in api_method. The start time, end time and
 * filter are kept as annotated parameters and are also written out by toJsonString.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

@HttpMethod("GET")
public class GroupCategoryStatisticsRequest extends TokenQuanZiRequest<GroupCategoryStatisticsResponse> {

    @URLRequireParam("api_method")
    private String api_method;

    @RequiredParam("startTime")
    private long startTime;
    @RequiredParam("endTime")
    private long endTime;
    @RequiredParam("filter")
    private int filter;

    public GroupCategoryStatisticsRequest(String groupId, int categoryId, long start, long end, int filter) {
        // Example: groupId "g1" and categoryId 200 give "group/g1/category/200/stats".
        this.api_method = "group/" + groupId + "/category/" + categoryId + "/stats";
        this.startTime = start;
        this.endTime = end;
        this.filter = filter;
    }

    /**
     * No getHttpEntity override is declared here, unlike the POST requests; this only gives the
     * three parameters as a JSON text.
     */
    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("startTime", this.startTime);
        jsonObject.addProperty("endTime", this.endTime);
        jsonObject.addProperty("filter", this.filter);
        Gson gson = new Gson();
        return gson.toJson(jsonObject);
    }
}
