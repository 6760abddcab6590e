package com.account.book.quanzi.tourist;

import android.content.Context;

import com.account.book.quanzi.dao.LoginInfoDAO;

/**
 * Tells whether the app runs on a tourist account, one made without phone or WeChat by
 * SelectBookTypePresenter.loginAsTourist.
 */
public class TouristModel {

    /**
     * True when the stored login's scope is LoginInfoDAO.TOURIST; false with no login.
     */
    public static boolean isTouristMode(Context context) {
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO(context).getLoginInfo();
        return info != null && info.scope == LoginInfoDAO.TOURIST;
    }
}
