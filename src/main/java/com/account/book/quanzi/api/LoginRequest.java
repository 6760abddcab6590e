/*
 * Builds the login POST from a mobile number and a captcha. Unlike the bind requests, it extends
 * QuanZiRequestBase rather than TokenQuanZiRequest. toJsonString adds two fixed fields to the
 * credentials, getHttpEntity encodes the JSON as UTF-8, and the reply is typed as LoginResponse.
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
public class LoginRequest extends QuanZiRequestBase<LoginResponse> {
    @URLRequireParam("api_method")
    private String api_method = "login";

    @RequiredParam("mobile")
    private String mobile;

    @RequiredParam("captcha")
    private String captcha;

    @RequiredParam("needCreateGroup")
    private boolean needCreateGroup;

    @RequiredParam("loginVersion")
    private int loginVersion;

    @Override
    public HttpEntity getHttpEntity()
    {
        // An encoding failure prints the trace and leaves the entity null.
        StringEntity entity = null;
        try {
            entity  = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public LoginRequest(String mobile, String captcha) {
        this.mobile = mobile;
        this.captcha = captcha;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("captcha", captcha);
        // These two values are literals, not the needCreateGroup and loginVersion fields, so every
        // body carries false and 10. Example:
        // {"mobile":"m","captcha":"c","needCreateGroup":false,"loginVersion":10}.
        jsonObject.addProperty("needCreateGroup",false);
        jsonObject.addProperty("loginVersion",10);
        return new Gson().toJson(jsonObject);
    }

    @Override
    public String toString() {
        // Includes the superclass string; api_method is left out.
        return "LoginRequest{" +
                "mobile='" + mobile + '\'' +
                ", captcha='" + captcha + '\'' +
                '}' + " " + super.toString();
    }
}
