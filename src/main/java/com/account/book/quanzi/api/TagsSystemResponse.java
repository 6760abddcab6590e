package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to TagsSystemRequest: the tag texts.
 */
public class TagsSystemResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public String[] data;
}
