/*
 * Models the reply to the mobile-binding call, with Gson matching fields by their @SerializedName
 * keys. The top-level data object carries a needMerge flag and a mergeData object. mergeData holds
 * a current user, a conflict user and a mergeToken string. User holds the id, name, avatar, mobile
 * and nested weixin info for each of those two sides.
 */
package com.account.book.quanzi.api;

import com.account.book.quanzi.dao.LoginInfoDAO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindMobileResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public Data data;

    /**
     * Groups the two users and the token. BindWeixinResponse.Data reuses this same type for its
     * mergeData.
     */
    public  final class MergeData implements Serializable {

        @SerializedName("currentUser")
        private User currentUser;

        public User getConflictUser() {
            return conflictUser;
        }

        @SerializedName("conflictUser")
        private User conflictUser;

        @SerializedName("mergeToken")
        private String mergeToken;

        public User getCurrentUser() {
            return currentUser;
        }

        public String getMergeToken() {
            return mergeToken;
        }

        public void setConflictUser(User conflictUser) {
            this.conflictUser = conflictUser;
        }

        public void setCurrentUser(User currentUser) {
            this.currentUser = currentUser;
        }

        public void setMergeToken(String mergeToken) {
            this.mergeToken = mergeToken;
        }
    }

    /**
     * One account's profile fields. It is the type of both currentUser and conflictUser.
     */
    public final class User implements Serializable{
        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        @SerializedName("name")
        private String name;

        @SerializedName("avatar")
        private String avatar;

        public LoginInfoDAO.LoginInfo.WeixinInfo getWeiXinInfo() {
            return weiXinInfo;
        }

        /**
         * The JSON key is weixinInfo while the accessor is named getWeiXinInfo. Only the key has
         * to match the server's field name.
         */
        @SerializedName("weixinInfo")
        private LoginInfoDAO.LoginInfo.WeixinInfo weiXinInfo;


        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        @SerializedName("mobile")
        private String mobile;

        public void setWeiXinInfo(LoginInfoDAO.LoginInfo.WeixinInfo weiXinInfo) {
            this.weiXinInfo = weiXinInfo;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * needMerge is a primitive, so a reply without that key leaves it false. mergeData stays null
     * when its key is absent.
     */
    public  final class Data implements Serializable {

        @SerializedName("mergeData")
        private MergeData mergeData;

        @SerializedName("needMerge")
        private boolean needMerge;


        public MergeData getMergeData() {
            return mergeData;
        }

        public boolean isNeedMerge() {
            return needMerge;
        }

        public void setMergeData(MergeData mergeData) {
            this.mergeData = mergeData;
        }

        public void setNeedMerge(boolean needMerge) {
            this.needMerge = needMerge;
        }
    }
}
