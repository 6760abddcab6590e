/*
 * Builds the POST request that binds the device's push token to the account through the
 * token-carrying base request. The caller passes the push token to the constructor and may call
 * setType before sending. toJsonString writes both values, and getHttpEntity wraps them as UTF-8.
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

/**
 * 绑定个推推送设备
 */
@HttpMethod("POST")
public class PushBindRequest extends TokenQuanZiRequest<PushBindResponse>
{
	@URLRequireParam("api_method")
	private String api_method = "push/getui/bind";

	@RequiredParam("token")
	private String pushToken;

	/**
	 * Stays 0 unless setType is called before the body is built.
	 */
	@RequiredParam("type")
	private int type;

	public PushBindRequest(String pushToken)
	{
		this.pushToken = pushToken;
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

	/**
	 * Must run before getHttpEntity or toJsonString to affect the body, because the body reads the
	 * field at that moment.
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	@Override
	public String toJsonString()
	{
		JsonObject data = new JsonObject();
		data.addProperty("token", pushToken);
		data.addProperty("type", type);

		return new Gson().toJson(data);
	}

	@Override
	public String toString()
	{
		// token is inherited rather than declared here, so the output shows the request's token
		// next to the push token.
		return "PushBindRequest{" +
				"api_method='" + api_method + '\'' +
				", token='" + token + '\'' +
				", pushToken='" + pushToken + '\'' +
				", type=" + type +
				"} " + super.toString();
	}
}
