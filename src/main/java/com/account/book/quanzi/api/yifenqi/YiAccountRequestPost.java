/*
 * Sends the applicant's identity and debit-card account details as a JSON POST body. Callers fill
 * the six fields through setters. getHttpEntity then serializes their current values through
 * toJsonString into a UTF-8 entity. Unlike the other requests in this package that take an
 * orderId, this class carries none, so nothing here links the account details to an order.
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

@HttpMethod("POST")
public class YiAccountRequestPost extends TokenQuanZiRequest<YiAccountResponsePost> {

    @URLRequireParam("api_method")
    private String api_method = "yfq/user/account";

    @RequiredParam("applicant")
    private String applicant; //申请人姓名
    @RequiredParam("certNo")
    private String certNo; //身份证
    @RequiredParam("debitBank")
    private String debitBank; //借记卡的开户行(本地code)
    @RequiredParam("debitCard")
    private String debitCard;//借记卡号
    @RequiredParam("mobile")
    private String mobile;//手机号
    /**
     * Sent under its own key beside debitBank. Nothing in this class checks that the two values
     * agree or that either is set.
     */
    @RequiredParam("bankName")
    private String bankName;


    public String getApplicant() {
        return applicant;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getDebitBank() {
        return debitBank;
    }

    public String getDebitCard() {
        return debitCard;
    }

    /**
     * Uses UTF-8 so non-ASCII applicant names are encoded as UTF-8 bytes. If the charset were
     * rejected, the exception is only printed and null is returned instead of a body.
     */
    @Override
    public HttpEntity getHttpEntity() {
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return stringEntity;
    }

    public String getMobile() {
        return mobile;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setDebitBank(String debitBank) {
        this.debitBank = debitBank;
    }

    public void setDebitCard(String debitCard) {
        this.debitCard = debitCard;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Writes the six fields in a fixed order, from applicant through bankName. Default Gson drops
     * the members whose value is null, so with only mobile set to m1 the body is {"mobile":"m1"}.
     */
    @Override
    public String toJsonString() {
        JsonObject obj = new JsonObject();
        obj.addProperty("applicant", applicant);
        obj.addProperty("certNo", certNo);
        obj.addProperty("debitBank", debitBank);
        obj.addProperty("debitCard", debitCard);
        obj.addProperty("mobile", mobile);
        obj.addProperty("bankName", bankName);


        return new Gson().toJson(obj);
    }

    /**
     * Includes the card number and the certNo value in plain text, so any log built from this
     * string carries them.
     */
    @Override
    public String toString() {
        return "YiAccountRequestPost{" +
                "applicant='" + applicant + '\'' +
                ", certNo='" + certNo + '\'' +
                ", debitBank='" + debitBank + '\'' +
                ", debitCard='" + debitCard + '\'' +
                ", mobile='" + mobile + '\'' +
                ", orderId='" + bankName + '\'' +

                '}';
    }
}
