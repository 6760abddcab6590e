/*
 * Builds the splash ad call: api_method names the server method and the constructor stores the
 * requested size. getHttpEntity encodes the JSON from toJsonString as a UTF-8 body that holds size
 * and a needCreateGroup flag.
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
 * 启动广告
 */
@HttpMethod("GET")
public class SplashAdRequest extends QuanZiRequestBase<SplashAdResponse> {
    @URLRequireParam("api_method")
    private String api_method = "splashs";
    @RequiredParam("size")
    private String size;
    public SplashAdRequest(String size) {
        super();
        this.size = size;
    }
    @Override
    public HttpEntity getHttpEntity() {
        StringEntity entity = null;
        try {
            entity = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public String toJsonString() {
        JsonObject json = new JsonObject();
        // A null size is left out of the JSON, because a default Gson skips null members.
        json.addProperty("size",size);
        // Always false; nothing in this class can set it.
        json.addProperty("needCreateGroup",false);
        return new Gson().toJson(json);
    }
}
