package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to profile/bind/weixinV2; reuses BindMobileResponse.MergeData, so both bind flows read
 * merge data the same way.
 */
public class BindWeixinResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public Data data;

    public final class Data implements Serializable {

        @SerializedName("mergeData")
        private BindMobileResponse.MergeData mergeData;

        @SerializedName("needMerge")
        private boolean needMerge;

        /**
         * The JSON key is weixinInfo, while the accessors are spelled WeiXinInfo.
         */
        @SerializedName("weixinInfo")
        private WeiXinInfo weixinInfo;


        public BindMobileResponse.MergeData getMergeData() {
            return mergeData;
        }

        public WeiXinInfo getWeiXinInfo() {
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


        public void setWeiXinInfo(WeiXinInfo weixinInfo) {
            this.weixinInfo = weixinInfo;
        }
    }
}
