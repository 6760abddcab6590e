/*
 * Maps one expense or income category of a book to the ORMLite table category and to a JSON object
 * built by hand. bookUuid ties the category to its book, rank orders the categories and type picks
 * the expense or income label. toJsonObject renames some fields and adds a constant key, while
 * toString lists the raw fields for debugging.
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

@DatabaseTable(tableName = "category")
public class CategoryEntity extends BaseEntity implements Serializable{

    /**
     * Primary key and the only column marked not-null, so it must be set before the category is
     * saved.
     */
    @DatabaseField(canBeNull = false, id = true)
    @SerializedName("uuid")
    @RequiredParam(value = "uuid")
    private String uuid;

    @DatabaseField
    @SerializedName("name")
    @RequiredParam(value = "name")
    private String name;

    @DatabaseField
    @SerializedName("type")
    @RequiredParam(value = "type")
    private int type;

    @DatabaseField
    @SerializedName("icon")
    @RequiredParam(value = "icon")
    private String icon;

    /**
     * 分类顺序
     */
    @DatabaseField
    @SerializedName("sortNumber")
    @RequiredParam(value = "sortNumber")
    private int rank;

    /**
     * 所属账本
     */
    @DatabaseField(columnName = "book_uuid")
    @SerializedName("bookUuid")
    @RequiredParam(value = "bookUuid")
    private String bookUuid;

    /**
     * ORMLite needs a no-argument constructor to build the objects it reads from rows; every field
     * keeps its Java default until it is filled.
     */
    public CategoryEntity() {
    }

    public String getBookUuid() {
        return bookUuid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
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

    /**
     * Only 0 gives 支出 (expense); every other value, including codes above 1, gives 收入 (income).
     */
    public String getTypeStr(){
        return getType()==0?"支出":"收入";
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBookUuid(String bookUuid) {
        this.bookUuid = bookUuid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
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
     * Keys differ from field names: rank goes out as sortNumber, although its database column is
     * still named rank, and dataStatus, createTime and updateTime go out as status, cts and uts.
     * sysCategoryId is always the constant 1, whatever the category. syncState and syncTime are
     * not sent.
     */
    public JsonObject toJsonObject(){
        JsonObject jo=new JsonObject();
        jo.addProperty("uuid",uuid);
        jo.addProperty("name",name);
        jo.addProperty("bookUuid",bookUuid);
        jo.addProperty("status",dataStatus);
        jo.addProperty("type",type);
        jo.addProperty("sysCategoryId",1);
        jo.addProperty("icon",icon);
        jo.addProperty("sortNumber",rank);
        jo.addProperty("cts",createTime);
        jo.addProperty("uts",updateTime);
        return jo;
    }

    public String toJsonString(){
        Gson gson=new Gson();
        return gson.toJson(toJsonObject());
    }

    /**
     * Unlike toJsonString, this includes syncState and syncTime and leaves out sysCategoryId; icon
     * is printed without quotes.
     */
    @Override public String toString() {
        return "CategoryEntity{" +
                "uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", icon=" + icon +
                ", rank=" + rank +
                ", dataStatus=" + dataStatus +
                ", syncState=" + syncState +
                ", syncTime=" + syncTime +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", bookUuid='" + bookUuid + '\'' +
                '}';
    }
}
