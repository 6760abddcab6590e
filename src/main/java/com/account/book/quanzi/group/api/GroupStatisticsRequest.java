/*
 * Describes a GET for one group's statistics between two times, with the group id in the path. A
 * filter value chooses between the MY and ALL scopes.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

@HttpMethod("GET")
public class GroupStatisticsRequest extends TokenQuanZiRequest<GroupStatisticsResponse> {

	/**
	 * 0: 只统计我自己的个人账目 4:统计群组
	 */
	public static final int MY = 0;

	/**
	 * This is the group-wide filter value that pairs with MY.
	 */
	public static final int ALL = 4;

	@URLRequireParam("api_method")
	private String api_method = null;

	@RequiredParam("startTime")
	private long startTime;
	@RequiredParam("endTime")
	private long endTime;
	@RequiredParam("filter")
	private int filter;// 0 or 4

	public GroupStatisticsRequest(String groupId, long startTime, long endTime, int filter) {

		// The group id is joined into the path, so id g1 gives "group/g1/stats".
		this.api_method = "group/" + groupId + "/stats";
		this.startTime = startTime;
		this.endTime = endTime;
		this.filter = filter;
	}

	@Override
	public String toJsonString() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("startTime", startTime);
		jsonObject.addProperty("endTime", endTime);
		jsonObject.addProperty("filter", filter);
		// startTime 1000, endTime 2000 and filter ALL give
		// {"startTime":1000,"endTime":2000,"filter":4}.
		return new Gson().toJson(jsonObject);
	}

}
