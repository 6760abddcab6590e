/*
 * Each field maps to a column of the templates table through its DatabaseField annotation, and to
 * a JSON key of the sync payload through its SerializedName, so one object serves both the local
 * row and the server's copy. The class holds only plain getters and setters, with no checks or
 * conversions. The sync state, data status and update time that TemplatesDAOImpl stamps on save
 * and soft delete are inherited from BaseEntity. TemplatesDAOImpl filters every book query, count
 * and delete on the book_uuid column name and on data_status, so a renamed column must be renamed
 * in those query strings too.
 */
package com.account.book.quanzi.personal.database.entity;

import com.account.book.quanzi.database.BaseEntity;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Row of the templates table: a bill kept to be recorded again with one tap. It holds the same
 * copies of category and account names as an expense row, and the server's field names for sync.
 */
@DatabaseTable(tableName = "templates")
public class TemplatesEntity extends BaseEntity implements Serializable {
    /**
     * Primary key. It must be non-null before the row is created.
     */
    @DatabaseField(canBeNull = false, id = true)
    @SerializedName("uuid")
    private String uuid;

    /**
     * The book this template belongs to; TemplatesDAOImpl.deleteByBook removes every row with this
     * value at once, deleted ones included.
     */
    @DatabaseField(columnName = "book_uuid")
    @SerializedName("bookUuid")
    private String bookUuid;

    @DatabaseField(columnName = "creator_id")
    @SerializedName("creatorId")
    private String creatorId;

    /**
     * Kept beside creatorId as a stored copy, so the name shown is the one saved with the template
     * and is not looked up again.
     */
    @DatabaseField(columnName = "creator_name")
    @SerializedName("creatorName")
    private String creatorName;

    /**
     * 0 for expense, 1 for income, as in the expense table.
     */
    @DatabaseField
    @SerializedName("type")
    private int type;

    @DatabaseField
    @SerializedName("action")
    private int action;

    /**
     * The amount as a double, stored and sent as given; nothing here rounds it.
     */
    @DatabaseField
    @SerializedName("cost")
    private double cost;

    @DatabaseField
    @SerializedName("remark")
    private String remark;

    @DatabaseField(columnName = "category_uuid")
    @SerializedName("categoryUuid")
    private String categoryUuid;

    @DatabaseField(columnName = "category_icon")
    @SerializedName("categoryIcon")
    private String categoryIcon;

    @DatabaseField(columnName = "category_name")
    @SerializedName("categoryName")
    private String categoryName;

    /**
     * When filled from UploadImageController.getImageUuid this is a comma-separated list of file
     * names, which parseImageNames splits back and getImageCount counts; an empty value means no
     * images.
     */
    @DatabaseField
    @SerializedName("images")
    private String images;

    @DatabaseField(columnName = "account_uuid")
    @SerializedName("accountUuid")
    private String accountUuid;

    /**
     * Saved with accountUuid and accountName, so the template keeps the account as it was when
     * saved.
     */
    @DatabaseField(columnName = "account_type")
    @SerializedName("accountType")
    private int accountType;

    @DatabaseField(columnName = "account_name")
    @SerializedName("accountName")
    private String accountName;

    /**
     * A primitive double, so a template saved without a location holds 0 here and in longitude
     * rather than null.
     */
    @DatabaseField(columnName = "latitude")
    @SerializedName("latitude")
    private double latitude;

    @DatabaseField(columnName = "longitude")
    @SerializedName("longitude")
    private double longitude;

    @DatabaseField(columnName = "location")
    @SerializedName("location")
    private String location;

    /**
     * Position in the book's template list, from 1.
     */
    @DatabaseField(columnName = "sort_number")
    @SerializedName("sortNumber")
    private int sortNumber;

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

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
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

    /**
     * queryByBook and listByBook sort ascending on this column, so two templates with the same
     * number come back in no fixed order between them.
     */
    public int getSortNumber() {
        return sortNumber;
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

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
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

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * createOrUpdate keys on this value: a uuid already in the table overwrites that row instead
     * of adding a new template, so a copy of a template needs a fresh uuid.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
