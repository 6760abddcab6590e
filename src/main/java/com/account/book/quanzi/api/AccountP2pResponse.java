/*
 * Describes the JSON that Gson maps the P2P platform reply into: data holds one
 * AccountP2pListData, whose accounts and hotAccounts arrays share the AccountP2pData row type, so
 * a platform can show up in both. Each field takes the value under its SerializedName key; a key
 * absent from the reply leaves the field at its Java default, null for strings and arrays, 0 for
 * ints and false for isSync.
 */
package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to AccountP2pRequest: every platform under accounts, and the hot ones again under
 * hotAccounts.
 */
public class AccountP2pResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public AccountP2pListData data;

    public static class AccountP2pListData {
        @SerializedName("accounts")
        public AccountP2pData[] accounts;
        @SerializedName("hotAccounts")
        public AccountP2pData[] hotAccounts;
    }

    public static class AccountP2pData {
        @SerializedName("iconName")
        public String iconName;
        @SerializedName("subType")
        public int subType;
        @SerializedName("typeName")
        public String typeName;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("sortOrder")
        public int sortOrder;
        @SerializedName("isSync")
        public boolean isSync;
        @SerializedName("name")
        public String name;
        @SerializedName("uuid")
        public String uuid;
        @SerializedName("adImage")
        public String adImage;
        @SerializedName("adUrl")
        public String adUrl;
    }
}
