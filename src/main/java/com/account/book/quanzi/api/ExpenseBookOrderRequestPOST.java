/*
 * Posts an order description string to expensebookorder through TokenQuanZiRequest. The
 * constructor stores orderInfo, toJsonString puts it under the key of the same name, and
 * getHttpEntity encodes that JSON as UTF-8.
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
public class ExpenseBookOrderRequestPOST  extends TokenQuanZiRequest<ExpenseBookOrderResponse> {
    @URLRequireParam("api_method")
    private String api_method = "expensebookorder";

    @RequiredParam("orderInfo")
    public String orderInfo;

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

    public ExpenseBookOrderRequestPOST(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        // Sent as a JSON string, so if it already holds JSON text it gets escaped: {"a":1} becomes
        // {"orderInfo":"{\"a\":1}"}.
        jsonObject.addProperty("orderInfo",orderInfo);
        return new Gson().toJson(jsonObject);
    }
}
