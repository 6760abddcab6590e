/*
 * Builds the authenticated POST request that sets a custom exchange rate for one currency in a
 * group, and expects a CurrencyCustomResponse back. The constructor puts the group id into the
 * customV2 path and keeps the currency code and rate. getHttpEntity turns toJsonString's output
 * into a UTF-8 body.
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
public class CurrencyCustomRequest extends TokenQuanZiRequest<CurrencyCustomResponse> {

    @URLRequireParam("api_method")
    public String api_method;
    @RequiredParam("code")
    private String code;
    @RequiredParam("customExchangeRate")
    private double customExchangeRate;

    public CurrencyCustomRequest(String groupId, String code, double customExchangeRate) {
        // Example: groupId "g1" gives "group/g1/currency/customV2"; the code and rate go only in
        // the body.
        this.api_method = "group/" + groupId + "/currency/customV2";
        this.code = code;
        this.customExchangeRate = customExchangeRate;
    }

    @Override
    public HttpEntity getHttpEntity() {
        HttpEntity entity = null;
        try {
            // Returns null when the UTF-8 StringEntity cannot be created, after printing the
            // exception.
            entity = new StringEntity(this.toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", this.code);
        // The rate is added as a JSON number, so 6.5 is sent as 6.5 and not as a string.
        jsonObject.addProperty("customExchangeRate", this.customExchangeRate);
        Gson gson = new Gson();
        return gson.toJson(jsonObject);
    }

    @Override
    public String toString() {
        // api_method is left out here, so log lines show only the body fields.
        return "CurrencyCustomRequest{" +
                "code='" + code + '\'' +
                ", customExchangeRate=" + customExchangeRate +
                '}';
    }
}
