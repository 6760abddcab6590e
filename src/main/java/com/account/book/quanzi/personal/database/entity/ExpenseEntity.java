/*
 * Maps one bookkeeping entry to the ORMLite table expense and to a JSON object built by hand.
 * Besides amount, type and remark, each row keeps copies of its category's name and icon and of
 * its account's name and type next to their uuids. It also holds creator, associated member,
 * location and transfer-confirmation data. Getters and setters only copy values; toJsonObject sets
 * the outgoing keys and toJsonString renders them, while toString prints a field dump that also
 * includes delTime. A new field needs its annotations, toJsonObject and toString updated together.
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
 * Serializable lets an entry be passed by Java serialization; dataStatus, createTime, updateTime,
 * syncState and syncTime come from BaseEntity.
 */
@DatabaseTable(tableName = "expense")
public class ExpenseEntity extends BaseEntity implements Serializable {

    /**
     * Primary key and the only column marked not-null, so it must be set before the entry is
     * saved.
     */
    @DatabaseField(canBeNull = false, id = true)
    @SerializedName("uuid")
    @RequiredParam(value = "uuid")
    private String uuid;

    /**
     * Links the entry to its book by uuid; nothing in this class checks that the book exists.
     */
    @DatabaseField(columnName = "book_uuid")
    @SerializedName("bookUuid")
    @RequiredParam(value = "bookUuid")
    private String bookUuid;

    /**
     * Int code whose meanings are defined outside this class.
     */
    @DatabaseField
    @SerializedName("type")
    @RequiredParam(value = "type")
    private int type;

    /**
     * Amount as a double, sent to JSON unchanged, e.g. 12.5 stays 12.5; this class neither checks
     * nor changes its sign.
     */
    @DatabaseField
    @SerializedName("cost")
    @RequiredParam(value = "cost")
    private double cost;

    @DatabaseField
    @SerializedName("remark")
    @RequiredParam(value = "remark")
    private String remark;

    /**
     * Stored only in the database and printed by toString: it has no Gson or RequiredParam name,
     * and toJsonObject does not send it. It reads 0 until setDelTime is called.
     */
    @DatabaseField(columnName = "del_time")
    private long delTime;
    /**
     * 分类UUID
     */
    @DatabaseField(columnName = "category_uuid")
    @SerializedName("categoryUuid")
    @RequiredParam(value = "categoryUuid")
    private String categoryUuid;

    /**
     * Copy of the category's name held next to categoryUuid; nothing in this class refreshes it
     * when the category itself changes.
     */
    @DatabaseField(columnName = "category_name")
    @SerializedName("categoryName")
    @RequiredParam(value = "categoryName")
    private String categoryName;

    /**
     * Copy of the category icon, treated the same way as categoryName.
     */
    @DatabaseField(columnName = "category_icon")
    @SerializedName("categoryIcon")
    @RequiredParam(value = "categoryIcon")
    private String categoryIcon;

    /**
     * 图片
     */
    @DatabaseField
    @SerializedName("images")
    @RequiredParam(value = "images")
    private String images;

    @DatabaseField(columnName = "creator_id")
    @SerializedName("creatorId")
    @RequiredParam(value = "creatorId")
    private String creatorId;

    @DatabaseField(columnName = "creator_name")
    @SerializedName("creatorName")
    @RequiredParam(value = "creatorName")
    private String creatorName;

    /**
     * Column named taskId exactly as written, unlike the snake_case column names around it.
     */
    @DatabaseField(columnName = "taskId")
    @SerializedName("taskId")
    @RequiredParam(value = "taskId")
    private String taskId;

    /**
     * 收支账户UUID
     */
    @DatabaseField(columnName = "account_uuid")
    @SerializedName("accountUuid")
    @RequiredParam(value = "accountUuid")
    private String accountUuid;

    /**
     * Copy of the account's name held next to accountUuid; like the category copies, it is set on
     * its own and is not looked up here.
     */
    @DatabaseField(columnName = "account_name")
    @SerializedName("accountName")
    @RequiredParam(value = "accountName")
    private String accountName;

    /**
     * Int code for the account kind, copied onto the entry along with accountName.
     */
    @DatabaseField(columnName = "account_type")
    @SerializedName("accountType")
    @RequiredParam(value = "accountType")
    private int accountType;

    /**
     * 记账行为
     */
    @DatabaseField
    @SerializedName("action")
    @RequiredParam(value = "action")
    private int action;

    /**
     * 账单实际成员
     */
    @DatabaseField(columnName = "associate_member_id")
    @SerializedName("associateMemberId")
    @RequiredParam(value = "associateMemberId")
    private String associateMemberId;

    /**
     * Paired with associateMemberId, but both are plain strings set separately, so nothing here
     * keeps them consistent.
     */
    @DatabaseField(columnName = "associate_member_name")
    @SerializedName("associateMemberName")
    @RequiredParam(value = "associateMemberName")
    private String associateMemberName;

    /**
     * 纬度
     */
    @DatabaseField(columnName = "latitude")
    @SerializedName("latitude")
    @RequiredParam(value = "latitude")
    private double latitude;

    /**
     * 经度
     */
    @DatabaseField(columnName = "longitude")
    @SerializedName("longitude")
    @RequiredParam(value = "longitude")
    private double longitude;

    /**
     * 位置
     */
    @DatabaseField(columnName = "location")
    @SerializedName("location")
    @RequiredParam(value = "location")
    private String location;


    /**
     * 是否已确认转账
     */
    @DatabaseField(columnName = "confirm_transfer")
    @SerializedName("confirmTransfer")
    @RequiredParam(value = "confirmTransfer")
    private int confirmTransfer;


    /**
     * The accessors below each read or write one field; those for times, status and sync reach
     * fields inherited through BaseEntity.
     */
    public String getAccountName() {
        return accountName;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public int getAction() {
        return action;
    }

    public String getAssociateMemberId() {
        return associateMemberId;
    }

    public String getAssociateMemberName() {
        return associateMemberName;
    }

    public String getBookUuid() {
        return bookUuid;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    /**
     * Getter and setter spell the name with a lower-case t (getConfirmtransfer,
     * setConfirmtransfer), while the field, column and JSON key use confirmTransfer; callers must
     * use these spellings.
     */
    public int getConfirmtransfer() {
        return confirmTransfer;
    }

    public double getCost() {
        return cost;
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

    public int getDataStatus() {
        return dataStatus;
    }

    /**
     * Returns 0 for an entry whose delTime was never set.
     */
    public long getDelTime() {
        return delTime;
    }

    public String getImages() {
        return images;
    }

    /**
     * Latitude and longitude are primitive doubles, so an entry without a position reads 0.0 here,
     * never null.
     */
    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRemark() {
        return remark;
    }

    public int getSyncState() {
        return syncState;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public String getTaskId() {
        return taskId;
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

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAssociateMemberId(String associateMemberId) {
        this.associateMemberId = associateMemberId;
    }

    public void setAssociateMemberName(String associateMemberName) {
        this.associateMemberName = associateMemberName;
    }

    public void setBookUuid(String bookUuid) {
        this.bookUuid = bookUuid;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryUuid(String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    public void setConfirmtransfer(int confirmtransfer) {
        this.confirmTransfer = confirmtransfer;
    }

    public void setCost(double cost) {
        this.cost = cost;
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

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setDelTime(long delTime) {
        this.delTime = delTime;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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
     * Sends every declared field except delTime, and sends the inherited dataStatus, createTime
     * and updateTime under the keys status, cts and uts; syncState and syncTime are not sent. A
     * null String such as remark or location is added as JSON null.
     */
    public JsonObject toJsonObject(){
        JsonObject jo=new JsonObject();
        jo.addProperty("uuid",uuid);
        jo.addProperty("bookUuid",bookUuid);
        jo.addProperty("categoryUuid",categoryUuid);
        jo.addProperty("categoryName",categoryName);
        jo.addProperty("categoryIcon",categoryIcon);
        jo.addProperty("images",images);
        jo.addProperty("type",type);
        jo.addProperty("cost",cost);
        jo.addProperty("remark",remark);
        jo.addProperty("status",dataStatus);
        jo.addProperty("cts",createTime);
        jo.addProperty("uts",updateTime);
        jo.addProperty("creatorId",creatorId);
        jo.addProperty("creatorName",creatorName);

        // The account goes out both as its uuid and as the name and type copied onto this entry.
        jo.addProperty("taskId",taskId);
        jo.addProperty("accountUuid",accountUuid);
        jo.addProperty("accountName",accountName);
        jo.addProperty("accountType",accountType);

        jo.addProperty("action",action);
        jo.addProperty("associateMemberId",associateMemberId);
        jo.addProperty("associateMemberName",associateMemberName);

        // Sent as numbers even when no position was set, so such an entry goes out as 0.0, 0.0
        // with whatever location string it holds.
        jo.addProperty("latitude",latitude);
        jo.addProperty("longitude",longitude);
        jo.addProperty("location",location);

        // Sent as an int code, not a boolean.
        jo.addProperty("confirmTransfer",confirmTransfer);
        return jo;
    }

    /**
     * Builds a new Gson on each call; with Gson's default settings, keys whose value is JSON null
     * are dropped from the resulting string.
     */
    public String toJsonString(){
        Gson gson=new Gson();
        return gson.toJson(toJsonObject());
    }


    /**
     * Prints every field declared in this class, delTime included, but none of those inherited
     * from BaseEntity; strings are quoted and numbers are not, and the last label is the
     * lower-case confirmtransfer.
     */
    @Override public String toString() {
        return "ExpenseEntity{" +
                "uuid='" + uuid + '\'' +
                ", bookUuid='" + bookUuid + '\'' +
                ", type=" + type +
                ", cost=" + cost +
                ", remark='" + remark + '\'' +
                ", delTime=" + delTime +
                ", categoryUuid='" + categoryUuid + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryIcon='" + categoryIcon + '\'' +
                ", images='" + images + '\'' +
                ", creatorId='" + creatorId + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", taskId='" + taskId + '\'' +
                ", accountUuid='" + accountUuid + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accountType=" + accountType +
                ", action=" + action +
                ", associateMemberId='" + associateMemberId + '\'' +
                ", associateMemberName='" + associateMemberName + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", location='" + location + '\'' +
                ", confirmtransfer=" + confirmTransfer +
                '}';
    }
}
