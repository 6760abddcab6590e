/*
 * Posts an export request for one book to an email address through TokenQuanZiRequest. The
 * constructor folds the book id into the endpoint path. toJsonString puts only the email in the
 * body, and getHttpEntity encodes it as UTF-8. The reply is typed as the base response.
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
public class BookExportRequest extends TokenQuanZiRequest<QuanZiResponseBase> {
    /**
     * No initializer; the constructor builds it from bookId, e.g. "g1" gives "book/g1/export",
     * and null gives "book/null/export".
     */
    @URLRequireParam("api_method")
    private String api_method ;
    @RequiredParam("email")
    private String email;

    @Override
    public HttpEntity getHttpEntity()
    {
        // Null is returned, after the trace is printed, when the encoding is rejected.
        StringEntity entity = null;
        try {
            entity  = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public BookExportRequest(String bookId, String email) {
        this.api_method = "book/" + bookId + "/export";
        this.email = email;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        // Only email is in the body; the book travels in the path.
        jsonObject.addProperty("email", email);
        return new Gson().toJson(jsonObject);
    }

    @Override
    public String toString() {
        // Shows the built path, so the book id is visible through api_method.
        return "BookExportRequest{" +
                "api_method='" + api_method + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
