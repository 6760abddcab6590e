/*
 * Builds a POST to tourist/bind/mobile through TokenQuanZiRequest with a mobile number and a
 * captcha, and types the reply as LoginResponse, the same type LoginRequest uses. Unlike
 * LoginRequest, it sends only the two credentials, with no fixed extra fields.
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
public class LoginTouristRequest extends TokenQuanZiRequest<LoginResponse> {
    @URLRequireParam("api_method")
    private String api_method = "tourist/bind/mobile";

    @RequiredParam("mobile")
    private String mobile;

    @RequiredParam("captcha")
    private String captcha;

    @Override
    public HttpEntity getHttpEntity()
    {
        // The trace is printed and null is returned if encoding fails.
        StringEntity entity = null;
        try {
            entity  = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public LoginTouristRequest(String mobile, String captcha) {
        this.mobile = mobile;
        this.captcha = captcha;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        // Example: mobile "m" and captcha "c" give {"mobile":"m","captcha":"c"}.
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("captcha", captcha);
        return new Gson().toJson(jsonObject);
    }

    @Override
    public String toString() {
        return "LoginTouristRequest{" +
                "mobile='" + mobile + '\'' +
                ", captcha='" + captcha + '\'' +
                '}' + " " + super.toString();
    }
}
