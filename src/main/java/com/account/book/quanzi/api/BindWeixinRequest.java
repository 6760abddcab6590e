/*
 * Builds the POST to profile/bind/weixinV2 through TokenQuanZiRequest from a single code. The
 * constructor stores the code, toJsonString wraps it in a one-field JSON object, and getHttpEntity
 * sends that text as a UTF-8 body. The reply is typed as BindWeixinResponse.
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
public class BindWeixinRequest extends TokenQuanZiRequest<BindWeixinResponse> {
    @URLRequireParam("api_method")
    private String api_method = "profile/bind/weixinV2";

    @RequiredParam("code")
    private String code;

    @Override
    public HttpEntity getHttpEntity()
    {
        // An encoding failure prints the trace and yields a null entity.
        StringEntity entity = null;
        try {
            entity  = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public BindWeixinRequest(String code) {
        this.code = code;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        // Example: code "abc" serializes to {"code":"abc"}.
        jsonObject.addProperty("code", code);
        return new Gson().toJson(jsonObject);
    }

    @Override
    public String toString() {
        return "BindWeixinRequest{" +
                "api_method='" + api_method + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
