/*
 * Builds the POST to document/synch through TokenQuanZiRequest, naming a collection, an optional
 * document and a version. The constructor keeps the empty-string default for document when given
 * null or empty text. toJsonString leaves out collection or document whenever either is empty, but
 * version is always sent. getHttpEntity encodes the result as UTF-8.
 */
package com.account.book.quanzi.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@HttpMethod("POST")
public class DocumentRequest extends TokenQuanZiRequest<DocumentResponse>
{
    @URLRequireParam("api_method")
    private String api_method = "document/synch";
    /**
     * Defaults to "", but the constructor assigns its argument even when that argument is null.
     */
    @RequiredParam("collection")
    private String collection = "";
    @RequiredParam("document")
    private String document = "";
    @RequiredParam("version")
    private int version = 0;

    public DocumentRequest(String collection, String document, int version) {
        this.collection = collection;
        // TextUtils.isEmpty treats null and "" alike, so document is never set to null here.
        if (!TextUtils.isEmpty(document)) {
            this.document = document;
        }
        this.version = version;
    }

    @Override
    public HttpEntity getHttpEntity()
    {
        StringEntity entity = null;
        try
        {
            entity  = new StringEntity(toJsonString(), "utf-8");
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
        JsonObject jsonObject = new JsonObject();
        // Example: collection "", document "d" and version 3 give {"document":"d","version":3}.
        if (!TextUtils.isEmpty(collection)) {
            jsonObject.addProperty("collection", collection);
        }
        if(!TextUtils.isEmpty(document)){
            jsonObject.addProperty("document", document);
        }
        // Always written, so version 0 with both strings empty still produces {"version":0}.
        jsonObject.addProperty("version", version);
        return new Gson().toJson(jsonObject);
    }
}
