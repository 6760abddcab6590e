/*
 * Sends the user's career as a POST whose body is the JSON object built by toJsonString, for
 * example career "teacher" gives {"career":"teacher"}. getHttpEntity wraps that text in a UTF-8
 * StringEntity, so the career also travels in the body besides being marked RequiredParam.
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
 * POST to profile/setcareer; the reply is parsed only as QuanZiResponseBase.
 */
@HttpMethod("POST")
public class CareerRequest extends TokenQuanZiRequest<QuanZiResponseBase> {
    @URLRequireParam("api_method")
    private String api_method = "profile/setcareer";
    @RequiredParam("career")
    private String career;

    public CareerRequest(String career) {
        this.career = career;
    }

    @Override
    public HttpEntity getHttpEntity()
    {
        // Null is returned if UTF-8 is rejected.
        StringEntity entity = null;
        try {
            // UTF-8 keeps a career written in non-ASCII characters intact in the body.
            entity  = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Builds the body with a fresh Gson each call, so its output depends only on the current
     * career value.
     */
    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("career", career);
        return new Gson().toJson(jsonObject);
    }
}
