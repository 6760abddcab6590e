/*
 * Sends the borrower's bank card details for a loan order to yfq/loan/bankcard as a JSON POST
 * body. Callers fill applicant, bankName, debitBank, debitCard and orderId through setters, and
 * getHttpEntity turns the output of toJsonString into a UTF-8 entity. orderId ties this upload to
 * the loan order it belongs to, and every value travels as a string.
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
 * 保存银行卡信息接口请求
 * <p/>
 * 接口方法名(api_method)
 * yfq/loan/bankcard
 * payload
 * {
 * "applicant":"string",       //申请人
 * "bankName":"string",        //银行名称
 * "debitBank":"string",       //借记开放银行代码
 * "debitCard":"string",       //借记卡号
 * "orderId":"string"          //申请的贷款单号
 * }
 */
@HttpMethod("POST")
public class BankCardRequest extends TokenQuanZiRequest<BankCardResponse> {
    /**
     * Used for the request URL, not the body.
     */
    @URLRequireParam("api_method")
    private String api_method = "yfq/loan/bankcard";
    @RequiredParam("applicant")
    private String applicant;
    @RequiredParam("bankName")
    private String bankName;
    @RequiredParam("debitBank")
    private String debitBank;
    /**
     * The card number is kept as a String, so leading zeros and long digit runs pass through
     * unchanged.
     */
    @RequiredParam("debitCard")
    private String debitCard;
    @RequiredParam("orderId")
    private String orderId;

    public String getApplicant() {
        return applicant;
    }

    public String getBankName() {
        return bankName;
    }

    public String getDebitBank() {
        return debitBank;
    }

    public String getDebitCard() {
        return debitCard;
    }

    @Override
    public HttpEntity getHttpEntity() {
        StringEntity entity = null;
        try {
            // UTF-8 matters because applicant and bankName may hold non-ASCII text; should the
            // charset fail, the trace is printed and null is returned.
            entity = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setDebitBank(String debitBank) {
        this.debitBank = debitBank;
    }

    public void setDebitCard(String debitCard) {
        this.debitCard = debitCard;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toJsonString() {
        // Unset fields stay null and are dropped by the default Gson, so a body with only orderId
        // set is {"orderId":"A1"}.
        JsonObject json = new JsonObject();
        json.addProperty("applicant", applicant);
        json.addProperty("bankName", bankName);
        json.addProperty("debitBank", debitBank);
        json.addProperty("debitCard", debitCard);
        json.addProperty("orderId", orderId);
        return new Gson().toJson(json);
    }

    @Override
    public String toString() {
        // Includes api_method and all five fields in declaration order.
        return "BankCardRequest{" +
                "api_method='" + api_method + '\'' +
                ", applicant='" + applicant + '\'' +
                ", bankName='" + bankName + '\'' +
                ", debitBank='" + debitBank + '\'' +
                ", debitCard='" + debitCard + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
