/*
 * Maps one account book to a row of the ORMLite table account_book and to a JSON object built by
 * hand. Each field carries a column mapping, a Gson name and a RequiredParam name. The getters and
 * setters only copy values, except two that turn monthFirstDay and balanceResetType into Chinese
 * display text. toJsonObject picks its own keys, so a new field must be added there as well as
 * annotated; toJsonString and toString both render that object with a fresh Gson.
 */
package com.account.book.quanzi.personal.database.entity;

import com.account.book.quanzi.database.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.michael.corelib.internet.core.annotations.RequiredParam;

import java.io.Serializable;

/**
 * Serializable lets a whole book be passed by Java serialization; createTime, updateTime,
 * dataStatus, syncState and syncTime come from BaseEntity, and this class only exposes them
 * through accessors.
 */
@DatabaseTable(tableName = "account_book")
public class BookEntity extends BaseEntity implements Serializable {

    /**
     * Primary key and the only column marked not-null; ORMLite finds the row by it on update and
     * delete, so it must be set before a book is saved.
     */
    @DatabaseField(canBeNull = false, id = true)
    @SerializedName("uuid")
    @RequiredParam(value = "uuid")
    private String uuid;

    @DatabaseField
    @SerializedName("name")
    @RequiredParam(value = "name")
    private String name;

    /**
     * Plain int code whose meanings are set outside this class; with no columnName, the column
     * takes the field's name.
     */
    @DatabaseField
    @SerializedName("type")
    @RequiredParam(value = "type")
    private int type;

    /**
     * Kept as a double, so JSON writes it as a decimal, e.g. 1500 becomes 1500.0; it is stored
     * whether or not enableMonthBudget is on.
     */
    @DatabaseField
    @SerializedName("monthBudget")
    @RequiredParam(value = "monthBudget")
    private double monthBudget;

    @DatabaseField
    @SerializedName("enableMonthBudget")
    @RequiredParam(value = "enableMonthBudget")
    private boolean enableMonthBudget;

    @DatabaseField
    @SerializedName("background")
    @RequiredParam(value = "background")
    private String background;

    /**
     * 每月第一天
     */
    @DatabaseField
    @SerializedName("monthFirstDay")
    @RequiredParam(value = "monthFirstDay")
    private int monthFirstDay;

    /**
     * 是否开启推送
     */
    @DatabaseField(columnName = "enable_push")
    @SerializedName("enablePush")
    @RequiredParam(value = "enablePush")
    private boolean enablePush;

    /**
     * 结余重置类型(0月初重置，1永不重置)
     */
    @DatabaseField(columnName = "balance_reset_type")
    @SerializedName("balanceResetType")
    @RequiredParam(value = "balanceResetType")
    private int balanceResetType;

    @DatabaseField(columnName = "creator_id")
    @SerializedName("creatorId")
    @RequiredParam(value = "creatorId")
    private String creatorId;

    @DatabaseField(columnName = "creator_name")
    @SerializedName("creatorName")
    @RequiredParam(value = "creatorId")
    private String creatorName;

    /**
     * Kept only in the local table: it has no Gson or RequiredParam name, and toJsonObject leaves
     * it out.
     */
    @DatabaseField(columnName = "data_revision")
    private String dataRevision;

    public String getBackground() {
        return background;
    }

    public int getBalanceResetType() {
        return balanceResetType;
    }

    /**
     * Any value other than 0 gives the all-time label 统计全部时间, not only 1; with balanceResetType 0
     * and monthFirstDay 5 the result is 每月开始于5日.
     */
    public String getBalanceResetTypeStr() {
        return balanceResetType == 0?"每月开始于" + getMonthFirstDay() + "日":"统计全部时间";
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getDataRevision() {
        return dataRevision;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public double getMonthBudget() {
        return monthBudget;
    }

    /**
     * Appends 号 to the day number, e.g. 5 gives 5号; there is no range check, so an unset day gives
     * 0号.
     */
    public String getMonthDayStr() {
        return getMonthFirstDay() + "号";
    }

    public int getMonthFirstDay() {
        return monthFirstDay;
    }

    public String getName() {
        return name;
    }

    public int getSyncState() {
        return syncState;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isEnableMonthBudget() {
        return enableMonthBudget;
    }

    public boolean isEnablePush() {
        return enablePush;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBalanceResetType(int balanceResetType) {
        this.balanceResetType = balanceResetType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setDataRevision(String dataRevision) {
        this.dataRevision = dataRevision;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setEnableMonthBudget(boolean enableMonthBudget) {
        this.enableMonthBudget = enableMonthBudget;
    }

    public void setEnablePush(boolean enablePush) {
        this.enablePush = enablePush;
    }

    public void setMonthBudget(double monthBudget) {
        this.monthBudget = monthBudget;
    }

    public void setMonthFirstDay(int monthFirstDay) {
        this.monthFirstDay = monthFirstDay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Writes every declared field except dataRevision, and writes the inherited dataStatus,
     * createTime and updateTime under the keys status, cts and uts; syncState and syncTime are not
     * sent. A null String field is added as JSON null, which Gson's default settings then drop
     * from the string made by toJsonString.
     */
    public JsonObject toJsonObject(){
        JsonObject jo=new JsonObject();
        jo.addProperty("uuid",uuid);
        jo.addProperty("status",dataStatus);
        jo.addProperty("name",name);
        jo.addProperty("type",type);
        jo.addProperty("cts",createTime);
        jo.addProperty("uts",updateTime);
        jo.addProperty("creatorId",creatorId);
        jo.addProperty("creatorName",creatorName);
        jo.addProperty("enableMonthBudget",enableMonthBudget);
        jo.addProperty("monthBudget",monthBudget);
        jo.addProperty("monthFirstDay",monthFirstDay);
        jo.addProperty("background",background);
        jo.addProperty("enablePush",enablePush);
        jo.addProperty("balanceResetType",balanceResetType);
        return jo;
    }

    public String toJsonString(){
        Gson gson=new Gson();
        return gson.toJson(toJsonObject());
    }

    /**
     * Returns the same text as toJsonString, so logging a book prints its JSON, not a dump of its
     * fields.
     */
    @Override public String toString() {
        Gson gson=new Gson();
        return gson.toJson(toJsonObject());
    }
}
