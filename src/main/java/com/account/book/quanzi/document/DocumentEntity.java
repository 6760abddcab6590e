/*
 * Holds three boolean display settings as one serializable object. Each field uses the same fully
 * qualified key for fastjson and Gson, matching the preference keys and the keys written by the
 * settings sync, so a server reply can be parsed straight into it. A key missing from parsed JSON
 * leaves its field false.
 */
package com.account.book.quanzi.document;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户各类设置的实体类
 *
 */

public class DocumentEntity implements Serializable{
    @JSONField(name = "com.qufaya.qzzb.alwaysshowdecimal")
    @SerializedName("com.qufaya.qzzb.alwaysshowdecimal")
    private boolean alwaysshowdecimal;
    @JSONField(name = "com.qufaya.qzzb.showexpensedate")
    @SerializedName("com.qufaya.qzzb.showexpensedate")
    private boolean showexpensedate;
    @JSONField(name = "com.qufaya.qzzb.showexpenseaccount")
    @SerializedName("com.qufaya.qzzb.showexpenseaccount")
    private boolean showexpenseaccount;

    public boolean isAlwaysshowdecimal() {
        return alwaysshowdecimal;
    }

    public void setAlwaysshowdecimal(boolean alwaysshowdecimal) {
        this.alwaysshowdecimal = alwaysshowdecimal;
    }

    public boolean isShowexpensedate() {
        return showexpensedate;
    }

    public void setShowexpensedate(boolean showexpensedate) {
        this.showexpensedate = showexpensedate;
    }

    public boolean isShowexpenseaccount() {
        return showexpenseaccount;
    }

    public void setShowexpenseaccount(boolean showexpenseaccount) {
        this.showexpenseaccount = showexpenseaccount;
    }
}
