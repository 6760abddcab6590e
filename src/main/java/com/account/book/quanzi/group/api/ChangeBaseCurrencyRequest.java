/*
 * Builds the authenticated POST request that switches a group's base currency. The constructor
 * puts the group id into the path held in api_method and stores the new currency code.
 * getHttpEntity sends the JSON from toJsonString as a UTF-8 body. The server's reply is read as
 * the plain QuanZiResponseBase.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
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
public class ChangeBaseCurrencyRequest extends TokenQuanZiRequest<QuanZiResponseBase> {

    @URLRequireParam("api_method")
    private String api_method;

    @RequiredParam("newBaseCurrencyCode")
    private String newBaseCurrencyCode;

    public ChangeBaseCurrencyRequest(String groupId, String newCode) {
        // The group id is placed inside the path, so groupId "g1" gives
        // "group/g1/changebasecurrency".
        this.api_method = "group/" + groupId + "/changebasecurrency";
        this.newBaseCurrencyCode = newCode;
    }

    @Override
    public HttpEntity getHttpEntity() {
        HttpEntity entity = null;
        try {
            // If the encoding is rejected, the exception is printed and the method returns null.
            entity = new StringEntity(this.toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public String toJsonString() {
        // Only the new code goes into the body; the group id travels in the path alone.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("newBaseCurrencyCode", this.newBaseCurrencyCode);
        Gson gson = new Gson();
        return gson.toJson(jsonObject);
    }

    @Override
    public String toString() {
        return "ChangeBaseCurrencyRequest{" +
                "api_method='" + api_method + '\'' +
                ", newBaseCurrencyCode='" + newBaseCurrencyCode + '\'' +
                '}';
    }
}
