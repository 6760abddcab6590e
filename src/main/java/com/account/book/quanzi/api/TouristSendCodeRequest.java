/*
 * Asks the server to send a verification code to a mobile number for a tourist, by text or by
 * voice. The two constructors fill mobile and sendWay, and getHttpEntity serializes both through
 * toJsonString into the POST body.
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
 * 游客发送验证码
 */
@HttpMethod("POST")
public class TouristSendCodeRequest extends TokenQuanZiRequest<SendCodeResponse>{
    @URLRequireParam("api_method")
    private String api_method = "profile/bind/mobile/sendcode";
    public static final int SEND_WAY_TEXT = 0;
    public static final int SEND_WAY_PHONE = 1;
    @RequiredParam("mobile")
    private String mobile;

    /**
     * 发送行为，默认为0,即短信验证码,1 语音验证码
     */
    @RequiredParam("sendway")
    private int sendWay = SEND_WAY_TEXT;

    /**
     * Keeps the default sendWay of SEND_WAY_TEXT, so the body comes out as
     * {"mobile":m,"sendway":0}.
     */
    public TouristSendCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Any int is stored as given; only SEND_WAY_TEXT and SEND_WAY_PHONE are defined here.
     */
    public TouristSendCodeRequest(String mobile, int sendWay) {
        this.mobile = mobile;
        this.sendWay = sendWay;
    }


    @Override
    public HttpEntity getHttpEntity() {
        StringEntity entity = null;
        try {
            // No charset is passed, so StringEntity's default charset encodes the body, unlike the
            // explicit UTF-8 of the other requests in this package.
            entity = new StringEntity(toJsonString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public String toJsonString() {
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("sendway", sendWay);
        return new Gson().toJson(json);
    }

    @Override
    public String toString() {
        // Only mobile is printed; sendWay is not part of this text.
        return "TouristSendCodeRequest{" +
                "mobile='" + mobile + '\'' +
                "} " + super.toString();
    }
}
