/*
 * Builds the POST request that asks the server to send a verification code to a mobile number for
 * binding it to the profile, using the token-carrying base request. The api_method value fills the
 * URL path, and getHttpEntity wraps the JSON body from toJsonString, which holds the mobile and
 * sendway values.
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
public class MobileSendCodeRequest extends TokenQuanZiRequest<MobileSendCodeResponse>
{
	@URLRequireParam("api_method")
	private String api_method = "profile/bind/mobile/sendcode";

	@RequiredParam("mobile")
	private String mobile;

	@RequiredParam("sendway")
	private int sendWay;
	
	/**
	 * These are the only two sendway values defined here; the one-argument constructor picks
	 * SEND_WAY_TEXT.
	 */
	public final static int SEND_WAY_TEXT = 0;// 短信方式
	public final static int SEND_WAY_PHONE = 1;// 语音方式

	public MobileSendCodeRequest(String phone)
	{
		this.sendWay = SEND_WAY_TEXT;
		this.mobile = phone;
	}
	public MobileSendCodeRequest(String phone,int sendWay)
	{
		this.mobile = phone;
		this.sendWay = sendWay;
	}

	@Override
	public HttpEntity getHttpEntity()
	{
		StringEntity entity = null;
		try
		{
			// No charset is passed, so StringEntity uses its default encoding; if the encoding
			// throws, the trace is printed and null is returned.
			entity = new StringEntity(toJsonString());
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
		data.addProperty("mobile", mobile);
		data.addProperty("sendway", sendWay);
		
		// For example, phone "123" with the text way gives {"mobile":"123","sendway":0}.
		return new Gson().toJson(data);
	}

	@Override
	public String toString()
	{
		return "SendCodeRequest{" +
				"mobile='" + mobile + '\'' +
				"} " + super.toString();
	}
}
