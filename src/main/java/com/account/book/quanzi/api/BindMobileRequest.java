/*
 * Builds the POST to profile/bind/mobileV2 through TokenQuanZiRequest, carrying a mobile number
 * and a captcha. The constructor stores both values, toJsonString turns them into a two-field JSON
 * object, and getHttpEntity sends that text as a UTF-8 body. The reply is typed as
 * BindMobileResponse.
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
public class BindMobileRequest extends TokenQuanZiRequest<BindMobileResponse> {
    @URLRequireParam("api_method")
    private String api_method = "profile/bind/mobileV2";

    @RequiredParam("mobile")
    private String mobile;

    @RequiredParam("captcha")
    private String captcha;

    @Override
    public HttpEntity getHttpEntity()
    {
        // On an encoding failure the stack trace is printed and the method returns null.
        StringEntity entity = null;
        try {
            entity  = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public BindMobileRequest(String mobile, String captcha) {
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
        // Appends the superclass string after the captcha; api_method is not included.
        return "LoginRequest{" +
                "mobile='" + mobile + '\'' +
                ", captcha='" + captcha + '\'' +
                '}' + " " + super.toString();
    }
}
