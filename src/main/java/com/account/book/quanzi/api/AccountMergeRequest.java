/*
 * Builds the POST for the account/merge call. The constructor stores a merge token and a target
 * user id, toJsonString packs those two into a JSON object, and getHttpEntity wraps that text as a
 * UTF-8 body. The body is built from the fields each time getHttpEntity runs, so both values must
 * be set before then.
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
public class AccountMergeRequest extends TokenQuanZiRequest<AcconutMergeResponse> {
    /**
     * Fixed endpoint name. It appears in toString but is not part of the JSON body.
     */
    @URLRequireParam("api_method")
    public String api_method = "account/merge";

    @RequiredParam("mergeToken")
    private String mergeToken;
    @RequiredParam("targetUserId")
    private String targetUserId;

    @Override
    public HttpEntity getHttpEntity()
    {
        // If the encoding is rejected, the stack trace is printed and null is returned instead of
        // an entity.
        StringEntity entity = null;
        try {
            entity  = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public AccountMergeRequest(String mergeToken,String targetUserId)
    {
        this.mergeToken=mergeToken;
        this.targetUserId=targetUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        // Fields are read at call time, so a setTargetUserId call made after construction changes
        // the body. For example, token "t" and id "u1" give
        // {"mergeToken":"t","targetUserId":"u1"}.
        jsonObject.addProperty("mergeToken",mergeToken);
        jsonObject.addProperty("targetUserId",targetUserId);
        return new Gson().toJson(jsonObject);
    }

    @Override
    public String toString() {
        return "AccountMergeRequest{" +
                "api_method='" + api_method + '\'' +
                ", mergeToken='" + mergeToken + '\'' +
                ", targetUserId='" + targetUserId + '\'' +
                '}';
    }
}
