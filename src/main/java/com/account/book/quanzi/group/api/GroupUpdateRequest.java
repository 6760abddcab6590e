/*
 * Sends a POST that renames a group and sets its type, with the group id in the path and name and
 * type in a UTF-8 JSON body.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@HttpMethod("POST")
public class GroupUpdateRequest extends TokenQuanZiRequest<GroupUpdateResponse> {

	@URLRequireParam("api_method")
	private String api_method;

	/**
	 * toJsonString writes the body by hand, so the keys sent come from there rather than from
	 * these annotations.
	 */
	@SerializedName("name")
	private String name;

	@SerializedName("type")
	private int type;

	public GroupUpdateRequest(String id, String name, int type) {
		// The group id is joined into the path, so id g1 gives "group/g1/update".
		this.api_method = "group/" + id + "/update";
		this.name = name;
		this.type = type;
	}

	@Override
	public HttpEntity getHttpEntity() {
		StringEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(toJsonString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return stringEntity;
	}

	@Override
	public String toJsonString() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("name", name);
		// name "Trip" with type 1 gives {"name":"Trip","type":1}.
		jsonObject.addProperty("type", type);
		return new Gson().toJson(jsonObject);
	}

	@Override
	public String toString() {
		// The token is the field inherited from the base request.
		return "GroupUpdateRequest{" + "api_method='" + api_method + '\'' + ", token='" + token + '\'' + ", name='"
				+ name + '\'' + "} " + super.toString();
	}
}
