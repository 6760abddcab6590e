/*
 * Builds a token-authenticated POST that removes one member: the constructor puts the member id
 * into the path and keeps the group id, and getHttpEntity sends that group id as a UTF-8 JSON body
 * made by toJsonString.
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

/**
 * Removes a member from a group. The member is named by the path, as in ProfileAliasRequest, and
 * the body carries the group id.
 */
@HttpMethod("POST")
public class ProfileDeleteRequest extends TokenQuanZiRequest<ProfileDeleteResponse> {

    @URLRequireParam("api_method")
    private String api_method;

    /**
     * Also marked as a required parameter, and written into the JSON body by toJsonString.
     */
    @RequiredParam("groupId")
    private String groupId;

    public ProfileDeleteRequest(String groupId, String memberId) {
        this.api_method = "person/" + memberId + "/delete";
        this.groupId = groupId;
    }

    @Override
    public HttpEntity getHttpEntity() {
        StringEntity stringEntity = null;
        try {
            // If UTF-8 is not supported, the exception is printed and null is returned as the
            // entity.
            stringEntity = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return stringEntity;
    }

    @Override
    public String toJsonString() {
        // A group id of 5 yields the body {"groupId":"5"}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("groupId", groupId);
        return new Gson().toJson(jsonObject);
    }
}
