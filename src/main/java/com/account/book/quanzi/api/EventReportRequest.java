/*
 * Posts one event to log/v2 through TokenQuanZiRequest. Gson serializes the whole ReportEvent
 * object as the UTF-8 body; this class has no toJsonString override.
 */
package com.account.book.quanzi.api;

import com.account.book.quanzi.entity.eventReport.ReportEvent;
import com.google.gson.Gson;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@HttpMethod("POST")
public class EventReportRequest extends TokenQuanZiRequest<CommonResponse> {
    @URLRequireParam("api_method")
    private String api_method = "log/v2";
    /**
     * Not annotated like the other fields; it reaches the server only as the body built in
     * getHttpEntity.
     */
    private ReportEvent reportEvent;

    @Override
    public HttpEntity getHttpEntity()
    {
        StringEntity entity = null;
        try {
            // With a null event no body is built and the method returns null.
            if(reportEvent!=null) {
                entity  = new StringEntity(new Gson().toJson(reportEvent), "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public EventReportRequest(ReportEvent reportEvent) {
        this.reportEvent = reportEvent;
    }

}
