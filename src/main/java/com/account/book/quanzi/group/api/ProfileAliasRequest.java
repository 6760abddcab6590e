/*
 * Sends a POST that sets an alias for one person, with the user id in the path and the alias as a
 * UTF-8 JSON body.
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

@HttpMethod("POST")
public class ProfileAliasRequest extends TokenQuanZiRequest<ProfileAliasResponse> {

	@URLRequireParam("api_method")
	private String api_method;

	@URLRequireParam("alias")
	private String alias;

	public ProfileAliasRequest(String userId, String name) {
		// The user id is joined into the path, so id u1 gives "person/u1/alias".
		this.api_method = "person/" + userId + "/alias";
		this.alias = name;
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
		// alias Bob gives {"alias":"Bob"}.
		jsonObject.addProperty("alias", alias);
		return new Gson().toJson(jsonObject);
	}
}
