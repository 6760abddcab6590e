/*
 * Builds the POST request that updates the profile name and, optionally, the avatar. toJsonString
 * always writes the name and adds the avatar id only when it is not -1. getHttpEntity wraps that
 * JSON as a UTF-8 entity.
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
public class ProfileUpdateRequest extends TokenQuanZiRequest<ProfileUpdatResponse>
{
	@URLRequireParam("api_method")
	private String api_method = "profile/update";

	@RequiredParam("name")
	private String name;

	@RequiredParam("avatarId")
	private int avatarId;

	public ProfileUpdateRequest(String name,int avatarId)
	{
		this.name = name;
		this.avatarId = avatarId;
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
		// -1 means "leave the avatar unchanged": ("a", -1) sends {"name":"a"}, while ("a", 3)
		// sends {"name":"a","avatarId":3}.
		if (avatarId != -1)
		{
			data.addProperty("avatarId", avatarId);
		}
		return new Gson().toJson(data);
	}

	@Override
	public String toString()
	{
		// avatarId is not included in this output.
		return "ProfileUpdatRequest{" +
				"name='" + name + '\'' +
				"} " + super.toString();
	}
}
