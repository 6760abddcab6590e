/*
 * Confirms the loan contract for an order with the verification code sent through CpatchaRequest.
 * It posts orderId and captcha as JSON to yfq/loan/confirm, and the reply is parsed as
 * LoanResponse.
 */
package com.account.book.quanzi.api.yifenqi;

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
 * 合同确认接口请求
 * <p/>
 * 接口方法名(api_method)
 * yfq/loan/confirm
 * payload
 * {
 * "orderId":"string",            //订单ID
 * "captcha":"string"             //验证码
 * }
 */
@HttpMethod("POST")
public class ConfirmRequest extends TokenQuanZiRequest<LoanResponse> {
    @URLRequireParam("api_method")
    private String api_method = "yfq/loan/confirm";
    /**
     * Set through setCaptcha; if no value is set it stays null and is left out of the body.
     */
    @RequiredParam("captcha")
    private String captcha;
    @RequiredParam("orderId")
    private String orderId;

    public String getCaptcha() {
        return captcha;
    }

    @Override
    public HttpEntity getHttpEntity() {
        StringEntity entity = null;
        try {
            // The body is encoded as UTF-8; on an unsupported charset the trace is printed and
            // null is returned.
            entity = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toJsonString() {
        // Writes orderId before captcha, e.g. {"orderId":"A1","captcha":"123456"}; the declaration
        // order of the fields plays no part.
        JsonObject json = new JsonObject();
        json.addProperty("orderId", orderId);
        json.addProperty("captcha", captcha);
        return new Gson().toJson(json);
    }

    @Override
    public String toString() {
        return "ConfirmRequest{" +
                "api_method='" + api_method + '\'' +
                ", captcha='" + captcha + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
