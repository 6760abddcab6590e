/*
 * Builds the authenticated POST to "group/create" that makes a new group with a name and type. The
 * constructor sets only these two. setBaseCurrencyCode has to be called before getHttpEntity or
 * toJsonString for the code to be sent. getHttpEntity wraps the JSON from toJsonString in a UTF-8
 * body, and that JSON leaves out unset optional fields.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@HttpMethod("POST")
public class GroupCreateRequest extends TokenQuanZiRequest<GroupCreateResponse> {

    @URLRequireParam("api_method")
    private String api_method = "group/create";

    @RequiredParam("name")
    private String name;

    @RequiredParam("type")
    private int type;

    /**
     * Optional, with no RequiredParam annotation; it reaches the server only through the JSON
     * body.
     */
    private String baseCurrencyCode;

    public GroupCreateRequest(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getBaseCurrencyCode() {
        return baseCurrencyCode;
    }

    public void setBaseCurrencyCode(String code) {
        this.baseCurrencyCode = code;
    }

    @Override
    public HttpEntity getHttpEntity() {
        HttpEntity entity = null;
        try {
            entity = new StringEntity(this.toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", this.name);
        // Zero or a negative type leaves "type" out entirely, so type 0 sends only the name.
        if (this.type > 0) {
            jsonObject.addProperty("type", this.type);
        }
        // Only null is skipped, so an empty string is still sent as "baseCurrencyCode".
        if(baseCurrencyCode != null) {
            jsonObject.addProperty("baseCurrencyCode", this.baseCurrencyCode);
        }
        Gson gson = new Gson();
        return gson.toJson(jsonObject);
    }

    @Override
    public String toString() {
        // type and baseCurrencyCode are not shown; only the name and the superclass text are.
        return "GroupCreateRequest{" +
                "name='" + name + '\'' +
                "} " + super.toString();
    }
}
