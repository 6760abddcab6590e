/*
 * Collects the borrower's residence, employer, contact, emergency-contact and order details as
 * string fields and sends them as a JSON body in a POST. Callers fill the fields through the
 * setters. The getHttpEntity override then turns the values the fields hold at that moment into
 * JSON through toJsonString and wraps the result in a UTF-8 entity. There is no constructor with
 * arguments, so a new instance starts with every payload field null, and any field still unset
 * when the body is built is left out of the JSON.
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
public class InformationRequestPOST extends TokenQuanZiRequest<InformationResponsePOST> {

    /**
     * Endpoint path for this call, bound by its annotation to the api_method URL parameter.
     * toJsonString never reads it, so it is not part of the JSON body.
     */
    @URLRequireParam("api_method")
    private String api_method = "yfq/user/information";

    @RequiredParam("address")
    private String address; //详细地址
    @RequiredParam("cityCodes")
    private String cityCodes; //居住地省市县级编码-用逗号分隔
    @RequiredParam("cityNames")
    private String cityNames; //居住地省市县级名称-用逗号分隔
    @RequiredParam("companyAddress")
    private String companyAddress; //公司地址-详细地址
    @RequiredParam("companyCityCodes")
    private String companyCityCodes; //公司省市县级编码-用逗号分隔
    @RequiredParam("companyCityNames")
    private String companyCityNames; //公司省市县级名称-用逗号分隔
    @RequiredParam("companyName")
    private String companyName; //公司名称
    @RequiredParam("companyTel")
    private String companyTel; //公司座机电话
    @RequiredParam("contactMobile")
    private String contactMobile; //联系人手机号码
    @RequiredParam("contactName")
    private String contactName; //联系人姓名
    @RequiredParam("contactRelation")
    private String contactRelation; //联系人关系
    @RequiredParam("email")
    private String email; //电子邮箱-合法Email_格式
    @RequiredParam("emergencyMobile")
    private String emergencyMobile; //紧急联系人手机号码
    @RequiredParam("emergencyName")
    private String emergencyName; //紧急联系人姓名
    @RequiredParam("emergencyRelation")
    private String emergencyRelation; //紧急联系人关系
    @RequiredParam("orderId")
    private String orderId; //订单号
    /**
     * Sent as the last JSON property. Unlike its neighbours it has no format note, and the code
     * passes any string through unchanged.
     */
    @RequiredParam("recommend")
    private String recommend;

    public String getAddress() {
        return address;
    }

    public String getCityCodes() {
        return cityCodes;
    }

    public String getCityNames() {
        return cityNames;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyCityCodes() {
        return companyCityCodes;
    }

    public String getCompanyCityNames() {
        return companyCityNames;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactRelation() {
        return contactRelation;
    }

    public String getEmail() {
        return email;
    }

    public String getEmergencyMobile() {
        return emergencyMobile;
    }

    public String getEmergencyName() {
        return emergencyName;
    }

    public String getEmergencyRelation() {
        return emergencyRelation;
    }

    /**
     * Wraps the JSON from toJsonString in a StringEntity with UTF-8 charset, so non-ASCII text
     * such as the names and addresses is sent as UTF-8 bytes. The body is rebuilt from the current
     * fields on every call. If the charset were rejected, the exception is only printed and null
     * is returned, so the caller gets no entity rather than an exception.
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

    public String getOrderId() {
        return orderId;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityCodes(String cityCodes) {
        this.cityCodes = cityCodes;
    }

    public void setCityNames(String cityNames) {
        this.cityNames = cityNames;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyCityCodes(String companyCityCodes) {
        this.companyCityCodes = companyCityCodes;
    }

    public void setCompanyCityNames(String companyCityNames) {
        this.companyCityNames = companyCityNames;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactRelation(String contactRelation) {
        this.contactRelation = contactRelation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmergencyMobile(String emergencyMobile) {
        this.emergencyMobile = emergencyMobile;
    }

    public void setEmergencyName(String emergencyName) {
        this.emergencyName = emergencyName;
    }

    public void setEmergencyRelation(String emergencyRelation) {
        this.emergencyRelation = emergencyRelation;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    @Override
    public String toJsonString() {
        JsonObject obj = new JsonObject();
        obj.addProperty("address", address);
        obj.addProperty("cityCodes", cityCodes);
        obj.addProperty("cityNames", cityNames);
        obj.addProperty("companyAddress", companyAddress);
        obj.addProperty("companyCityCodes", companyCityCodes);
        obj.addProperty("companyCityNames", companyCityNames);
        obj.addProperty("companyName", companyName);
        obj.addProperty("companyTel", companyTel);
        obj.addProperty("contactMobile", contactMobile);
        obj.addProperty("contactName", contactName);
        obj.addProperty("contactRelation", contactRelation);

        // The key order here only affects the order in the output text, not which keys are sent.
        obj.addProperty("email", email);
        obj.addProperty("emergencyMobile", emergencyMobile);
        obj.addProperty("emergencyName", emergencyName);
        obj.addProperty("emergencyRelation", emergencyRelation);
        obj.addProperty("orderId", orderId);

        obj.addProperty("recommend", recommend);
        // Default Gson skips object members whose value is null, so an unset field is absent from
        // the body rather than sent as null. For example, with only orderId set to A1, every other
        // addProperty stores a JSON null that the writer drops, and the result is
        // {"orderId":"A1"}.
        return new Gson().toJson(obj);
    }

    /**
     * Lists every payload field in the same order as toJsonString, wrapping each value in single
     * quotes. A null field prints as 'null', the same as the literal text null. The output
     * contains the contact phone numbers and addresses, so any log line built from it carries
     * them.
     */
    @Override
    public String toString() {
        return "InformationRequestPOST{" +
                "address='" + address + '\'' +
                ", cityCodes='" + cityCodes + '\'' +
                ", cityNames='" + cityNames + '\'' +
                ", companyAddress='" + companyAddress + '\'' +
                ", companyCityCodes='" + companyCityCodes + '\'' +
                ", companyCityNames='" + companyCityNames + '\'' +
                ", companyName='" + companyName + '\'' +
                ", companyTel='" + companyTel + '\'' +
                ", contactMobile='" + contactMobile + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactRelation='" + contactRelation + '\'' +
                ", email='" + email + '\'' +
                ", emergencyMobile='" + emergencyMobile + '\'' +
                ", emergencyName='" + emergencyName + '\'' +
                ", emergencyRelation='" + emergencyRelation + '\'' +
                ", orderId='" + orderId + '\'' +
                ", recommend='" + recommend + '\'' +
                '}';
    }
}
