/*
 * Builds the POST request that logs a share to a named platform through the token-carrying base
 * request. There is no constructor argument: callers set the platform with setToPlatform before
 * sending. toJsonString writes it as the only body member, and getHttpEntity wraps the body as
 * UTF-8.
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
 * 分享
 */
@HttpMethod("POST")
public class ShareLogRequest extends TokenQuanZiRequest<SendCodeResponse>
{
	@URLRequireParam("api_method")
	private String api_method = "share/log";
	/**
	 * Stays null until setToPlatform is called.
	 */
	@RequiredParam("toPlatform")
	private String toPlatform;//分享平台名称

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

	public void setToPlatform(String platform){
		this.toPlatform=platform;
	}
	@Override
	public String toJsonString()
	{
		JsonObject data = new JsonObject();
		data.addProperty("toPlatform", toPlatform);

		return new Gson().toJson(data);
	}

	@Override
	public String toString()
	{
		// Unlike most requests here, this output does not append super.toString().
		return "ShareLogRequest{" +
				"api_method='" + api_method + '\'' +
				", toPlatform='" + toPlatform + '\'' +
				'}';
	}
}
