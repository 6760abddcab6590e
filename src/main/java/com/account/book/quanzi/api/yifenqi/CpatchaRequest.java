/*
 * Asks the server to send a contract confirmation code for an order, posting orderId and mobile as
 * JSON to yfq/sms/cpatcha. The code that goes out is what ConfirmRequest later posts as captcha,
 * with the same orderId.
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

/**发送合同确认验证码接口请求
 *
 * 接口方法名(api_method)
 yfq/sms/cpatcha
 payload
 {
 "orderId":"string",    //本地订单号
 "mobile":"string"      //手机号
 }
 *
 */
@HttpMethod("POST")
public class CpatchaRequest extends TokenQuanZiRequest<CpatchaResponse>{
    /**
     * The method name is spelled cpatcha; changing this string changes the endpoint that is
     * called.
     */
    @URLRequireParam("api_method")
    private String api_method = "yfq/sms/cpatcha";
    @RequiredParam("mobile")
    private String mobile;
    @RequiredParam("orderId")
    private String orderId;


    @Override
    public HttpEntity getHttpEntity() {
        StringEntity entity = null;
        try {
            // UTF-8 body; if that charset fails, the trace is printed and null is returned.
            entity = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    @Override
    public String toJsonString() {
        // A missing mobile or orderId stays null and is omitted by the default Gson rather than
        // sent as a null value.
        JsonObject json = new JsonObject();
        json.addProperty("orderId",orderId);
        json.addProperty("mobile",mobile);
        return new Gson().toJson(json);
    }

    @Override
    public String toString() {
        return "CpatchaRequest{" +
                "api_method='" + api_method + '\'' +
                ", mobile='" + mobile + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
