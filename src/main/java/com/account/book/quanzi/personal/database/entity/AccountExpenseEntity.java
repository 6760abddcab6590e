/*
 * Maps one row of the account_expense table through ORMLite, with Gson's SerializedName and
 * RequiredParam giving each synced field the same camelCase key. Beside the ids bookUuid,
 * creatorId, categoryUuid and accountUuid, the row keeps the matching names, icons and types as
 * plain columns. toJsonObject builds the upload object by hand and adds the inherited dataStatus,
 * createTime and updateTime as status, cts and uts. toJsonString renders that object with Gson.
 * delTime has a column but no JSON annotations and is left out of both.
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
 * 账目Entity
 */
@DatabaseTable(tableName = "account_expense")
public class AccountExpenseEntity extends BaseEntity implements Serializable {
    /**
     * id = true makes uuid the primary key for ORMLite lookups and updates, and canBeNull = false
     * rejects a null value.
     */
    @SerializedName("uuid")
    @RequiredParam("uuid")
    @DatabaseField(id = true, canBeNull = false)
    private String uuid; // 账目 uuid

    /**
     * The column is book_uuid while the JSON key is bookUuid, so a query must use the column name.
     */
    @SerializedName("bookUuid")
    @RequiredParam("bookUuid")
    @DatabaseField(columnName = "book_uuid")
    private String bookUuid; // 所属账簿 account book uuid

    @SerializedName("bookName")
    @RequiredParam("bookName")
    @DatabaseField(columnName = "book_name")
    private String bookName; // 所属账簿名称 account book name

    @SerializedName("creatorId")
    @RequiredParam("creatorId")
    @DatabaseField(columnName = "creator_id")
    private String creatorId; // 创建者 creator uuid

    /**
     * A plain copy of a name kept beside creatorId. MemberDAOImpl's rename paths ask
     * AccountExpenseDAOImpl to rewrite creator names by user id.
     */
    @SerializedName("creatorName")
    @RequiredParam("creatorName")
    @DatabaseField(columnName = "creator_name")
    private String creatorName;// 创建者名称

    @SerializedName("creatorAvatar")
    @RequiredParam("creatorAvatar")
    @DatabaseField(columnName = "creator_avatar")
    private String creatorAvatar;// 创建者头像

    /**
     * cost, type, images and remark have no columnName, so their columns take the field names.
     */
    @SerializedName("cost")
    @RequiredParam("cost")
    @DatabaseField
    private double cost;

    @SerializedName("categoryUuid")
    @RequiredParam("categoryUuid")
    @DatabaseField(columnName = "category_uuid")
    private String categoryUuid; // 分类 category uuid

    @SerializedName("categoryName")
    @RequiredParam("categoryName")
    @DatabaseField(columnName = "category_name")
    private String categoryName;// 分类名称

    @SerializedName("categoryIcon")
    @RequiredParam("categoryIcon")
    @DatabaseField(columnName = "category_icon")
    private String categoryIcon;// 分类图标

    @SerializedName("type")
    @RequiredParam("type")
    @DatabaseField
    private int type; // 账目类型

    @SerializedName("images")
    @RequiredParam("images")
    @DatabaseField
    private String images; // 图片

    @SerializedName("remark")
    @RequiredParam("remark")
    @DatabaseField
    private String remark;

    @SerializedName("expirationTime")
    @RequiredParam("expirationTime")
    @DatabaseField(columnName = "expiration_time")
    private long expirationTime;

    /**
     * Holds an account uuid, with the account's name and type kept in the next two fields.
     */
    @SerializedName("accountUuid")
    @RequiredParam("accountUuid")
    @DatabaseField(columnName = "account_uuid")
    private String accountUuid; // 帐户UUID accountUuid

    @SerializedName("accountName")
    @RequiredParam("accountName")
    @DatabaseField(columnName = "account_name")
    private String accountName; // 帐户Name

    @SerializedName("accountType")
    @RequiredParam("accountType")
    @DatabaseField(columnName = "account_type")
    private int accountType;// 账户类型

    /**
     * associateName and the three associateAccount fields use camelCase column names, unlike the
     * snake_case associate_member_ columns. associateUuid has no columnName and is stored under
     * its field name, so queries must spell each column exactly as given here.
     */
    @SerializedName("associateName")
    @RequiredParam("associateName")
    @DatabaseField(columnName = "associateName")
    private String associateName;// 关联名称

    @SerializedName("associateUuid")
    @RequiredParam("associateUuid")
    @DatabaseField
    private String associateUuid;// 关联 uuid

    @SerializedName("associateMemberId")
    @RequiredParam("associateMemberId")
    @DatabaseField(columnName = "associate_member_id")
    private String associateMemberId;// 关联成员 id

    @SerializedName("associateMemberName")
    @RequiredParam("associateMemberName")
    @DatabaseField(columnName = "associate_member_name")
    private String associateMemberName;// 关联成员名称

    @SerializedName("associateAccountUuid")
    @RequiredParam("associateAccountUuid")
    @DatabaseField(columnName = "associateAccountUuid")
    private String associateAccountUuid;// 关联帐户 uuid

    @SerializedName("associateAccountName")
    @RequiredParam("associateAccountName")
    @DatabaseField(columnName = "associateAccountName")
    private String associateAccountName;// 关联帐户名称

    @SerializedName("associateAccountType")
    @RequiredParam("associateAccountType")
    @DatabaseField(columnName = "associateAccountType")
    private int associateAccountType;// 关联帐户类型

    @SerializedName("action")
    @RequiredParam("action")
    @DatabaseField
    private int action;// 账目操作类型

    /**
     * Primitive doubles default to 0.0, so an entry with no coordinates set still sends 0 for
     * latitude and longitude.
     */
    @SerializedName("latitude")
    @RequiredParam("latitude")
    @DatabaseField(columnName = "latitude")
    private double latitude;// 纬度 latitude

    @SerializedName("longitude")
    @RequiredParam("longitude")
    @DatabaseField(columnName = "longitude")
    private double longitude;// 经度 longitude

    @SerializedName("location")
    @RequiredParam("location")
    @DatabaseField(columnName = "location")
    private String location;// 位置 location

    @SerializedName("finished")
    @RequiredParam("finished")
    @DatabaseField
    private int finished;// 是否已记账 finished

    /**
     * The only field without SerializedName or RequiredParam. It is saved in del_time but neither
     * toJsonObject nor toString includes it.
     */
    @DatabaseField(columnName = "del_time")
    private long delTime; //删除时间


    /**
     * ORMLite builds entities from rows through this no-argument constructor.
     */
    public AccountExpenseEntity() {
    }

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

    public String getAssociateAccountName() {
        return associateAccountName;
    }

    public int getAssociateAccountType() {
        return associateAccountType;
    }

    public String getAssociateAccountUuid() {
        return associateAccountUuid;
    }

    public String getAssociateMemberId() {
        return associateMemberId;
    }

    public String getAssociateMemberName() {
        return associateMemberName;
    }

    public String getAssociateName() {
        return associateName;
    }

    public String getAssociateUuid() {
        return associateUuid;
    }

    public String getBookName() {
        return bookName;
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

    public double getCost() {
        return cost;
    }

    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public long getDelTime() {
        return delTime;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public int getFinished() {
        return finished;
    }

    public String getImages() {
        return images;
    }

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

    public int getType() {
        return type;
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

    public void setAssociateAccountName(String associateAccountName) {
        this.associateAccountName = associateAccountName;
    }

    public void setAssociateAccountType(int associateAccountType) {
        this.associateAccountType = associateAccountType;
    }

    public void setAssociateAccountUuid(String associateAccountUuid) {
        this.associateAccountUuid = associateAccountUuid;
    }

    public void setAssociateMemberId(String associateMemberId) {
        this.associateMemberId = associateMemberId;
    }

    public void setAssociateMemberName(String associateMemberName) {
        this.associateMemberName = associateMemberName;
    }

    public void setAssociateName(String associateName) {
        this.associateName = associateName;
    }

    public void setAssociateUuid(String associateUuid) {
        this.associateUuid = associateUuid;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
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

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCreatorAvatar(String creatorAvatar) {
        this.creatorAvatar = creatorAvatar;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setDelTime(long delTime) {
        this.delTime = delTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setFinished(int finished) {
        this.finished = finished;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Adds every field that has a SerializedName under that key, plus status, cts and uts from
     * BaseEntity, and leaves out delTime. addProperty turns null strings, such as an unset
     * location or images, into JSON null.
     */
    public JsonObject toJsonObject() {
        JsonObject dataJson = new JsonObject();
        dataJson.addProperty("uuid", uuid);
        dataJson.addProperty("bookUuid", bookUuid);
        dataJson.addProperty("bookName", bookName);
        dataJson.addProperty("creatorId", creatorId);
        dataJson.addProperty("creatorName", creatorName);
        dataJson.addProperty("creatorAvatar", creatorAvatar);
        dataJson.addProperty("categoryUuid", categoryUuid);
        dataJson.addProperty("categoryName", categoryName);
        dataJson.addProperty("categoryIcon", categoryIcon);
        dataJson.addProperty("images", images);
        dataJson.addProperty("type", type);
        dataJson.addProperty("cost", cost);
        dataJson.addProperty("remark", remark);
        dataJson.addProperty("status", dataStatus);
        dataJson.addProperty("cts", createTime);
        dataJson.addProperty("uts", updateTime);
        dataJson.addProperty("expirationTime", expirationTime);
        dataJson.addProperty("action", action);
        dataJson.addProperty("accountUuid", accountUuid);
        dataJson.addProperty("accountName", accountName);
        dataJson.addProperty("accountType", accountType);
        dataJson.addProperty("associateName", associateName);
        dataJson.addProperty("associateUuid", associateUuid);
        dataJson.addProperty("associateAccountUuid", associateAccountUuid);
        dataJson.addProperty("associateAccountName", associateAccountName);
        dataJson.addProperty("associateAccountType", associateAccountType);
        dataJson.addProperty("associateMemberId", associateMemberId);
        dataJson.addProperty("associateMemberName", associateMemberName);
        dataJson.addProperty("latitude", latitude);
        dataJson.addProperty("longitude", longitude);
        dataJson.addProperty("location", location);
        dataJson.addProperty("finished", finished);

        return dataJson;
    }

    /**
     * A new Gson instance serializes the hand-built JsonObject, so the keys and included fields
     * come from toJsonObject and not from reflection over this class.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this.toJsonObject());
    }

    /**
     * Shows only uuid, type and the three account fields, not the whole record.
     */
    @Override
    public String toString() {
        return "AccountExpenseEntity{" +
                "uuid='" + uuid + '\'' +
                ", type=" + type +
                ", accountUuid='" + accountUuid + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accountType=" + accountType +
                '}';
    }
}
