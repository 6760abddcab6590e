/*
 * Builds a POST to tourist/bind/weixin through TokenQuanZiRequest from a single code, typing the
 * reply as LoginResponse. toJsonString sends the code plus a fixed needCreateGroup flag, and
 * getHttpEntity encodes the JSON as UTF-8.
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
public class LoginTouristWeixinRequest extends TokenQuanZiRequest<LoginResponse> {
    @URLRequireParam("api_method")
    private String api_method = "tourist/bind/weixin";

    @RequiredParam("code")
    private String code;

    @RequiredParam("needCreateGroup")
    private boolean needCreateGroup;

    @Override
    public HttpEntity getHttpEntity()
    {
        // An encoding failure prints the trace and returns a null entity.
        StringEntity entity = null;
        try {
            entity  = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public LoginTouristWeixinRequest(String code) {
        this.code = code;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", code);
        // This is the literal false, not the needCreateGroup field, so code "abc" always gives
        // {"code":"abc","needCreateGroup":false}.
        jsonObject.addProperty("needCreateGroup",false);
        return new Gson().toJson(jsonObject);
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "code='" + code + '\'' +
                '}' + " " + super.toString();
    }
}
