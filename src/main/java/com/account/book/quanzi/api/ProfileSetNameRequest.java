/*
 * Builds the POST request that sets the profile name through the token-carrying base request.
 * getHttpEntity wraps the JSON from toJsonString, a single "name" member, as a UTF-8 entity.
 */
package com.account.book.quanzi.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@HttpMethod("POST")
public class ProfileSetNameRequest extends TokenQuanZiRequest<QuanZiResponseBase>
{
	@URLRequireParam("api_method")
	private String api_method = "profile/setname";

	@RequiredParam("name")
	private String name;

	public ProfileSetNameRequest(String name)
	{
		this.name = name;
	}

	@Override
	public HttpEntity getHttpEntity()
	{
		StringEntity entity = null;
		try
		{
			// On an encoding failure the trace is printed and null is returned.
			entity = new StringEntity(toJsonString(), "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	public String toJsonString()
	{
		JsonObject data = new JsonObject();
		data.addProperty("name", name);

		// For example, name "a" gives {"name":"a"}.
		return new Gson().toJson(data);
	}
}
