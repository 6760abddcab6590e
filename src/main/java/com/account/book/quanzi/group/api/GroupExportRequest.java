/*
 * Sends a POST that asks the server to export one group, with the group id in the path and the
 * email as a UTF-8 JSON body.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * The group export request
 */
@HttpMethod("POST")
public class GroupExportRequest extends TokenQuanZiRequest<QuanZiResponseBase> {

	@URLRequireParam("api_method")
	private String api_method;

	@RequiredParam("email")
	private String email;

	@Override
	public String toString() {
		return "GroupExportRequest{" + "api_method='" + api_method + '\'' + ", email='" + email + '\'' + '}';
	}

	public GroupExportRequest(String groupId, String email) {
		// The group id is joined into the path, so id g1 gives "group/g1/export".
		this.api_method = "group/" + groupId + "/export";
		this.email = email;
	}

	@Override
	public HttpEntity getHttpEntity() {
		StringEntity stringEntity = null;
		try {
			// If the charset is rejected, the stack trace is printed and null is returned in place
			// of an entity.
			stringEntity = new StringEntity(toJsonString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return stringEntity;
	}

	@Override
	public String toJsonString() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("email", email);
		return new Gson().toJson(jsonObject);
	}
}
