/*
 * Builds the login/weixin POST from a single code. Like LoginRequest, it extends QuanZiRequestBase
 * rather than TokenQuanZiRequest. toJsonString sends the code with the same fixed needCreateGroup
 * and loginVersion values LoginRequest uses, and getHttpEntity encodes it as UTF-8 for a
 * LoginResponse reply.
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
public class LoginWeixinRequest extends QuanZiRequestBase<LoginResponse> {
    @URLRequireParam("api_method")
    private String api_method = "login/weixin";

    @RequiredParam("code")
    private String code;

    @RequiredParam("needCreateGroup")
    private boolean needCreateGroup;

    @RequiredParam("loginVersion")
    private int loginVersion;

    @Override
    public HttpEntity getHttpEntity()
    {
        // The trace is printed and null is returned when the encoding is rejected.
        StringEntity entity = null;
        try {
            entity  = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public LoginWeixinRequest(String code) {
        this.code = code;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("needCreateGroup",false);
        // These are literals again, so code "abc" gives
        // {"code":"abc","needCreateGroup":false,"loginVersion":10} whatever the fields hold.
        jsonObject.addProperty("loginVersion",10);
        return new Gson().toJson(jsonObject);
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "code='" + code + '\'' +
                '}' + " " + super.toString();
    }
}
