/*
 * Sends a birthday as a long to profile/setbirthday through TokenQuanZiRequest and types the reply
 * as the plain base response. The constructor stores the value, and toJsonString places it in a
 * one-field JSON object that getHttpEntity encodes as UTF-8.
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
public class BirthdayRequest extends TokenQuanZiRequest<QuanZiResponseBase> {
    @URLRequireParam("api_method")
    private String api_method = "profile/setbirthday";
    /**
     * Sent as a JSON number, not a string. The value goes out unchanged, so the caller decides its
     * unit.
     */
    @RequiredParam("birthday")
    private long birthday;

    public BirthdayRequest(long birthday) {
        this.birthday = birthday;
    }

    @Override
    public HttpEntity getHttpEntity()
    {
        StringEntity entity = null;
        try {
            entity  = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        // Example: 123 gives {"birthday":123}.
        jsonObject.addProperty("birthday", birthday);
        return new Gson().toJson(jsonObject);
    }
}
