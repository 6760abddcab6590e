/*
 * Holds the bookkeeping columns shared by stored entities: creation, update and sync times, a live
 * or deleted status and a sync state. Three of them also carry short JSON names for Gson and
 * fastjson.
 */
package com.account.book.quanzi.database;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.michael.corelib.internet.core.annotations.RequiredParam;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    /**
     * Each field maps to its snake_case column through ORMLite; cts, status and uts are the names
     * used in serialized JSON.
     */
    @DatabaseField(columnName = "create_time")
    @SerializedName("cts")
    @JSONField(name = "cts")
    @RequiredParam("cts")
    protected long createTime;
    /**
     * BaseDaoImpl treats 0 as live and 1 as soft-deleted.
     */
    @DatabaseField(columnName = "data_status")
    @SerializedName("status")
    @JSONField(name = "status")
    @RequiredParam("status")
    protected int dataStatus;
    @DatabaseField(columnName = "update_time")
    @SerializedName("uts")
    @JSONField(name = "uts")
    @RequiredParam("uts")
    protected long updateTime;
    /**
     * No JSON name override here, so serializers use the Java name.
     */
    @DatabaseField(columnName = "sync_time")
    protected long syncTime;
    /**
     * BaseDaoImpl resets this to 0 on every insert and update.
     */
    @DatabaseField(columnName = "sync_state")
    protected int syncState;

    public long getCreateTime() {
        return this.createTime;
    }

    public int getDataStatus() {
        return this.dataStatus;
    }

    public int getSyncState() {
        return this.syncState;
    }

    public long getSyncTime() {
        return this.syncTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
