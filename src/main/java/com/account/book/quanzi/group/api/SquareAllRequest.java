/*
 * Sends a POST to "expense/squareall" that carries a group id in a UTF-8 JSON body. getHttpEntity
 * wraps the output of toJsonString.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 
 *         描述：消除盈亏
 */
@HttpMethod("POST")
public class SquareAllRequest extends TokenQuanZiRequest<SquareAllResponse> {

	@URLRequireParam("api_method")
	private String api_method = null;

	@URLRequireParam("groupId")
	private String groupId;

	public SquareAllRequest(String id) {
		this.groupId = id;
		// The path is fixed, and only the body names the group.
		this.api_method = "expense/squareall";
	}

	@Override
	public HttpEntity getHttpEntity() {
		StringEntity stringEntity = null;
		try {
			// If the charset is rejected, the stack trace is printed and null is returned.
			stringEntity = new StringEntity(toJsonString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return stringEntity;
	}

	@Override
	public String toJsonString() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("groupId", groupId);
		// Group id g1 gives {"groupId":"g1"}.
		return new Gson().toJson(jsonObject);
	}

	@Override
	public String toString() {
		return "SquareAllRequest{" + "groupId='" + groupId + '\'' + "} " + super.toString();
	}
}
