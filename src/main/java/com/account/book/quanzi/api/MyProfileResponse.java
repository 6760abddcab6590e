package com.account.book.quanzi.api;

import com.account.book.quanzi.dao.LoginInfoDAO;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to MyProfileRequest: the user's profile in the shape of the stored login info. Callers
 * put the stored token into it before saving it as the new login info.
 */
public class MyProfileResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public LoginInfoDAO.LoginInfo data;
}
