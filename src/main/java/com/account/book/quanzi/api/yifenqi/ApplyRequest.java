/*
 * Uploads a loan instalment application to the yfq/loan/apply method as a JSON POST body. A caller
 * creates it with the default constructor and fills the five string fields through the setters.
 * getHttpEntity then encodes the output of toJsonString as UTF-8. Every value travels as a string,
 * even the amount and the period count.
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
 * 申请分期信息上传接口请求类
 * <p/>
 * 接口方法名(api_method)
 * yfq/loan/apply
 * payload
 * {
 * "applyAmt":"string",     //支付金额
 * "fee":"string",          //手续费
 * "orderId":"string",
 * "periods":"string",      //分期数
 * "productNo":"string"
 * }
 */
@HttpMethod("POST")
public class ApplyRequest extends TokenQuanZiRequest<ApplyResponse> {
    /**
     * Names the server method; it is not written into the JSON body.
     */
    @URLRequireParam("api_method")
    private String api_method = "yfq/loan/apply";
    @RequiredParam("applyAmt")
    private String applyAmt;
    @RequiredParam("fee")
    private String fee;
    @RequiredParam("orderId")
    private String orderId;
    @RequiredParam("periods")
    private String periods;
    @RequiredParam("productNo")
    private String productNo;

    public String getApplyAmt() {
        return applyAmt;
    }

    public String getFee() {
        return fee;
    }

    @Override
    public HttpEntity getHttpEntity() {
        StringEntity entity = null;
        try {
            // If UTF-8 were rejected, the stack trace is printed and null comes back instead of an
            // entity.
            entity = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPeriods() {
        return periods;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setApplyAmt(String applyAmt) {
        this.applyAmt = applyAmt;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    @Override
    public String toJsonString() {
        // Keys are added in a fixed order. A field whose setter was never called stays null and is
        // dropped, because a default Gson omits null members, so setting only applyAmt and orderId
        // gives {"applyAmt":"100","orderId":"A1"}.
        JsonObject json = new JsonObject();
        json.addProperty("applyAmt", applyAmt);
        json.addProperty("fee", fee);
        json.addProperty("orderId", orderId);
        json.addProperty("periods", periods);
        json.addProperty("productNo", productNo);
        return new Gson().toJson(json);
    }

    @Override
    public String toString() {
        // Lists api_method and all five fields for logging.
        return "ApplyRequest{" +
                "api_method='" + api_method + '\'' +
                ", applyAmt='" + applyAmt + '\'' +
                ", fee='" + fee + '\'' +
                ", orderId='" + orderId + '\'' +
                ", periods='" + periods + '\'' +
                ", productNo='" + productNo + '\'' +
                '}';
    }
}
