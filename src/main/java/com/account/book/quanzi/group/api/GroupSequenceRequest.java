/*
 * Sends a POST to the fixed path "group/sequence" whose body lists group ids in order.
 * getHttpEntity wraps the output of toJsonString as UTF-8.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@HttpMethod("POST")
public class GroupSequenceRequest extends TokenQuanZiRequest<GroupSequenceResponse> {

	@URLRequireParam("api_method")
	private String api_method = "group/sequence";

	@RequiredParam("sequence")
	private List<String> sequence;

	/**
	 * The list is stored by reference and only read when the body is built, so changes made to it
	 * before sending show up in the body.
	 */
	public GroupSequenceRequest(List<String> sequence) {
		this.sequence = sequence;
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

		JsonArray json_ids = new JsonArray();
		// sequence must be non-null, and the ids keep their list order. For example, ["a","b"]
		// gives {"sequence":["a","b"]}.
		for (String groupId : sequence) {
			json_ids.add(new JsonPrimitive(groupId));
		}
		jsonObject.add("sequence", json_ids);
		return new Gson().toJson(jsonObject);
	}

	@Override
	public String toString() {
		return "GroupSequenceRequest{" + "sequence=" + sequence + "} " + super.toString();
	}
}
