/*
 * Builds the authenticated POST that deletes one expense. The constructor puts the expense id into
 * the path. getHttpEntity sends a UTF-8 JSON body built by toJsonString, which holds only the
 * remark given for the deletion.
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
public class ExpenseDeleteRequest extends TokenQuanZiRequest<ExpenseDeleteResponse> {

    @URLRequireParam("api_method")
    private String api_method;
    @RequiredParam("remark")
    public String remark;

    public ExpenseDeleteRequest(String expenseId, String remark) {
        // Example: expenseId "e9" gives "expense/e9/delete".
        api_method = "expense/" + expenseId + "/delete";
        this.remark = remark;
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
        // The remark is the only body field, because the expense id is already in the path.
        jsonObject.addProperty("remark", this.remark);
        Gson gson = new Gson();
        return gson.toJson(jsonObject);
    }
}
