/*
 * Reply type for the login calls; Gson fills data with a LoginInfoDAO.LoginInfo object.
 */
package com.account.book.quanzi.api;

import com.account.book.quanzi.dao.LoginInfoDAO;
import com.google.gson.annotations.SerializedName;

public class LoginResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public LoginInfoDAO.LoginInfo data;
}
