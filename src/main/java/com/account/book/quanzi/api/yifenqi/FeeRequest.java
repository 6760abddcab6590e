/*
 * Asks the server to compute the instalment fee for an amount and product on a local order,
 * posting applyAmt, orderId and productNo as JSON to yfq/product/fee. Callers set the three
 * strings through setters, and getHttpEntity wraps the result of toJsonString as UTF-8. The reply,
 * FeeResponse, carries the computed fee and the per-period schedule.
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
 * 计算手续费接口请求类
 * <p/>
 * 接口方法名(api_method)
 * yfq/product/fee
 * payload
 * {
 * "applyAmt":"string",         //支付金额
 * "orderId":"string",          //本地订单号
 * "productNo":"string"         //产品代码
 * }
 */
@HttpMethod("POST")
public class FeeRequest extends TokenQuanZiRequest<FeeResponse> {
    /**
     * Sent in the URL, not the body.
     */
    @URLRequireParam("api_method")
    private String api_method = "yfq/product/fee";
    /**
     * The amount is sent as a string, so formatting such as decimals is left to the caller.
     */
    @RequiredParam("applyAmt")
    private String applyAmt;
    @RequiredParam("orderId")
    private String orderId;
    @RequiredParam("productNo")
    private String productNo;

    public String getApplyAmt() {
        return applyAmt;
    }

    @Override
    public HttpEntity getHttpEntity() {
        StringEntity entity = null;
        try {
            // If UTF-8 were rejected, the trace is printed and null is returned.
            entity = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setApplyAmt(String applyAmt) {
        this.applyAmt = applyAmt;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    @Override
    public String toJsonString() {
        // Null fields are dropped by the default Gson, so an unset productNo simply leaves its key
        // out.
        JsonObject json = new JsonObject();
        json.addProperty("applyAmt", applyAmt);
        json.addProperty("orderId", orderId);
        json.addProperty("productNo", productNo);
        return new Gson().toJson(json);
    }

    @Override
    public String toString() {
        return "FeeRequest{" +
                "api_method='" + api_method + '\'' +
                ", applyAmt='" + applyAmt + '\'' +
                ", orderId='" + orderId + '\'' +
                ", productNo='" + productNo + '\'' +
                '}';
    }
}
