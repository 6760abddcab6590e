/*
 * Maps one row of the account table through ORMLite, and each field to the same JSON key through
 * Gson's SerializedName, with RequiredParam carrying that key too. uuid is the primary key, and
 * uuid and name may not be null. toJsonObject builds the upload form by hand and also adds
 * dataStatus, createTime and updateTime from BaseEntity under status, cts and uts.
 */
package com.account.book.quanzi.personal.database.entity;

import com.account.book.quanzi.database.BaseEntity;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.michael.corelib.internet.core.annotations.RequiredParam;

import java.io.Serializable;

/**
 * 帐户Entity
 * 表名：account
 */
@DatabaseTable(tableName = "account")
public class AccountEntity extends BaseEntity implements Serializable {
    /**
     * id = true makes uuid the row identity that ORMLite uses for queries by id and for updates,
     * and canBeNull = false rejects a null value.
     */
    @SerializedName("uuid")
    @RequiredParam("uuid")
    @DatabaseField(id = true, canBeNull = false)
    private String uuid; // 账户 uuid

    @SerializedName("name")
    @RequiredParam("name")
    @DatabaseField(canBeNull = false)
    private String name; // 账户名称

    /**
     * Fields without a columnName, such as type, balance and remark, use the field name as their
     * column name.
     */
    @SerializedName("type")
    @RequiredParam("type")
    @DatabaseField
    private int type; // 账户类型

    /**
     * Balance and quota are doubles, so amounts are held as binary floating point in both the
     * column and the JSON.
     */
    @SerializedName("balance")
    @RequiredParam("balance")
    @DatabaseField
    private double balance; // 账户余额

    @SerializedName("remark")
    @RequiredParam("remark")
    @DatabaseField
    private String remark; // 备注

    @SerializedName("sortNumber")
    @RequiredParam("sortNumber")
    @DatabaseField
    private int sortNumber; // 账户排序号

    @SerializedName("system")
    @RequiredParam("system")
    @DatabaseField
    private boolean system; // 是否为系统帐户

    @SerializedName("quota")
    @RequiredParam("quota")
    @DatabaseField
    private double quota; // 额度

    @SerializedName("counted")
    @RequiredParam("counted")
    @DatabaseField
    private boolean counted;

    /**
     * From here on the columns are given snake_case names such as payment_due_date, while the JSON
     * keys stay camelCase.
     */
    @SerializedName("paymentDueDate")
    @RequiredParam("paymentDueDate")
    @DatabaseField(columnName = "payment_due_date")
    private int paymentDueDate;// 还款、账单日

    @SerializedName("paymentRemind")
    @RequiredParam("paymentRemind")
    @DatabaseField(columnName = "payment_remind")
    private boolean paymentRemind;// 是否提醒还款

    @SerializedName("subtype")
    @RequiredParam("subtype")
    @DatabaseField(columnName = "subtype")
    private int subtype;// 账户子类型

    @SerializedName("thirdparty")
    @RequiredParam("thirdparty")
    @DatabaseField(columnName = "thirdparty")
    private boolean thirdparty;// 是否为第三方账户

    @SerializedName("cardNo")
    @RequiredParam("cardNo")
    @DatabaseField(columnName = "card_no")
    private String cardNo;// 卡号

    /**
     * ORMLite needs a no-argument constructor to build entities from rows.
     */
    public AccountEntity() {
        super();
    }

    public double getBalance() {
        return balance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getName() {
        return name;
    }

    public int getPaymentDueDate() {
        return paymentDueDate;
    }

    public double getQuota() {
        return quota;
    }

    public String getRemark() {
        return remark;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCounted() {
        return counted;
    }

    public boolean isPaymentRemind() {
        return paymentRemind;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isThirdparty() {
        return thirdparty;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCounted(boolean counted) {
        this.counted = counted;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentDueDate(int paymentDueDate) {
        this.paymentDueDate = paymentDueDate;
    }

    public void setPaymentRemind(boolean paymentRemind) {
        this.paymentRemind = paymentRemind;
    }

    public void setQuota(double quota) {
        this.quota = quota;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setThirdparty(boolean thirdparty) {
        this.thirdparty = thirdparty;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Uses the SerializedName keys for the fields declared here and the keys status, cts and uts
     * for the three inherited fields. addProperty turns a null string, such as an unset remark or
     * cardNo, into a JSON null.
     */
    public JsonObject toJsonObject() {
        JsonObject dataJson = new JsonObject();
        dataJson.addProperty("uuid", uuid);
        dataJson.addProperty("status", dataStatus);
        dataJson.addProperty("name", name);
        dataJson.addProperty("type", type);
        dataJson.addProperty("cts", createTime);
        dataJson.addProperty("uts", updateTime);
        dataJson.addProperty("balance", balance);
        dataJson.addProperty("remark", remark);
        dataJson.addProperty("sortNumber", sortNumber);
        dataJson.addProperty("system", system);
        dataJson.addProperty("quota", quota);
        dataJson.addProperty("counted", counted);
        dataJson.addProperty("paymentDueDate", paymentDueDate);
        dataJson.addProperty("paymentRemind", paymentRemind);
        dataJson.addProperty("subtype", subtype);
        dataJson.addProperty("thirdparty", thirdparty);
        dataJson.addProperty("cardNo", cardNo);
        return dataJson;
    }

    /**
     * Covers every column field declared in this class but leaves out the inherited status and
     * timestamps.
     */
    @Override
    public String toString() {
        return "AccountEntity{" +
                "uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", balance=" + balance +
                ", remark='" + remark + '\'' +
                ", sortNumber=" + sortNumber +
                ", system=" + system +
                ", counted=" + counted +
                ", quota=" + quota +
                ", paymentDueDate=" + paymentDueDate +
                ", paymentRemind=" + paymentRemind +
                ", subtype=" + subtype +
                ", thirdparty=" + thirdparty +
                ", cardNo='" + cardNo + '\'' +
                '}';
    }
}
