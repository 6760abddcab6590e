/*
 * Builds the POST request that changes the profile's gender through the token-carrying base
 * request. The integer gender set in the constructor becomes the only member of the JSON body, and
 * getHttpEntity wraps that body as UTF-8.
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
 * 性别修改
 */
@HttpMethod("POST")
public class SexRequest extends TokenQuanZiRequest<QuanZiResponseBase>
{
    /**
     * This path begins with "/", unlike the other api_method values in this package.
     */
    @URLRequireParam("api_method")
    private String api_method = "/profile/setgender";
    @RequiredParam("gender")
    private int gender;

    public SexRequest(int gender)
    {
        this.gender = gender;
    }

    @Override
    public HttpEntity getHttpEntity()
    {
        StringEntity entity = null;
        try
        {
            // On an encoding failure the trace is printed and null is returned.
            entity = new StringEntity(toJsonString(), "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public String toJsonString()
    {
        JsonObject data = new JsonObject();
        data.addProperty("gender", gender);

        // For example, gender 1 gives {"gender":1}.
        return new Gson().toJson(data);
    }
}
