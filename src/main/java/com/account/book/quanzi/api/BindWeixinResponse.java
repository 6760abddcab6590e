/*
 * Models the reply to the weixin binding call. Its data object mirrors BindMobileResponse.Data,
 * with a needMerge flag and the reused MergeData type, and adds a weixinInfo object. A caller can
 * read the merge decision and that info from one reply.
 */
package com.account.book.quanzi.api;

import com.account.book.quanzi.dao.LoginInfoDAO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindWeixinResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public Data data;

    public final class Data implements Serializable {

        @SerializedName("mergeData")
        private BindMobileResponse.MergeData mergeData;

        /**
         * Primitive, so an absent key reads as false.
         */
        @SerializedName("needMerge")
        private boolean needMerge;

        @SerializedName("weixinInfo")
        private LoginInfoDAO.LoginInfo.WeixinInfo weixinInfo;


        public BindMobileResponse.MergeData getMergeData() {
            return mergeData;
        }

        public LoginInfoDAO.LoginInfo.WeixinInfo getWeiXinInfo() {
            return weixinInfo;
        }

        public boolean isNeedMerge() {
            return needMerge;
        }

        public void setMergeData(BindMobileResponse.MergeData mergeData) {
            this.mergeData = mergeData;
        }

        public void setNeedMerge(boolean needMerge) {
            this.needMerge = needMerge;
        }


        public void setWeiXinInfo(LoginInfoDAO.LoginInfo.WeixinInfo weixinInfo) {
            this.weixinInfo = weixinInfo;
        }
    }
}
