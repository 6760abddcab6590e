/*
 * Maps one member of a book to the ORMLite table member and to a JSON object built by hand. A
 * member is keyed by its own id, refers to a user by userId and to a book by bookUuid, and
 * getMemberName picks the name to display.
 */
package com.account.book.quanzi.personal.database.entity;

import android.text.TextUtils;

import com.account.book.quanzi.database.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.michael.corelib.internet.core.annotations.RequiredParam;

import java.io.Serializable;

@DatabaseTable(tableName = "member")
public class MemberEntity extends BaseEntity implements Serializable{

    /**
     * Primary key with package access and no Gson or RequiredParam name; toJsonObject does not
     * send it, so in JSON a member is identified by userId and bookUuid.
     */
    @DatabaseField(canBeNull = false, id = true)
    String id;

    /**
     * userId and name are marked not-null in the column mapping, so both must be set before a
     * member is saved.
     */
    @DatabaseField(canBeNull = false)
    @SerializedName("userId")
    @RequiredParam(value = "userId")
    private String userId;

    @DatabaseField(canBeNull = false)
    @SerializedName("name")
    @RequiredParam(value = "name")
    private String name;

    @DatabaseField
    @SerializedName("nickname")
    @RequiredParam(value = "nickname")
    private String nickname;

    @DatabaseField(columnName = "book_uuid")
    @SerializedName("bookUuid")
    @RequiredParam(value = "bookUuid")
    private String bookUuid;

    @DatabaseField
    @SerializedName("role")
    @RequiredParam(value = "role")
    int role;

    public String getBookUuid() {
        return bookUuid;
    }

    public String getId() {
        return id;
    }

    /**
     * Prefers nickname; TextUtils.isEmpty treats null and "" alike, so a nickname of "" falls back
     * to name, which may itself be null.
     */
    public String getMemberName(){
        return !TextUtils.isEmpty(getNickname())?getNickname():getName();
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRole() {
        return role;
    }

    public String getUserId() {
        return userId;
    }

    public void setBookUuid(String bookUuid) {
        this.bookUuid = bookUuid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sends every field except id, with dataStatus, createTime and updateTime under the keys
     * status, cts and uts; syncState and syncTime are not sent.
     */
    public JsonObject toJsonObject(){
        JsonObject jo=new JsonObject();
        jo.addProperty("userId",userId);
        jo.addProperty("bookUuid",bookUuid);
        jo.addProperty("status",dataStatus);
        jo.addProperty("cts",createTime);
        jo.addProperty("uts",updateTime);
        jo.addProperty("role",role);
        jo.addProperty("name",name);
        jo.addProperty("nickname",nickname);
        return jo;
    }

    public String toJsonString(){
        Gson gson=new Gson();
        return gson.toJson(toJsonObject());
    }
}
