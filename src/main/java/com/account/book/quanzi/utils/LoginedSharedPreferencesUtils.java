/*
 * Stores a single login flag in the private "login" preferences through a lazily created
 * singleton.
 */
package com.account.book.quanzi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginedSharedPreferencesUtils {
    private static SharedPreferences preferences = null;
    private static SharedPreferences.Editor editor = null;

    private static LoginedSharedPreferencesUtils instance = null;

    /**
     * preferences and editor are static, so the context from the first getInstance call serves
     * every later call.
     */
    private LoginedSharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static LoginedSharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LoginedSharedPreferencesUtils(context);
        }
        return instance;
    }

    public void setLogin(boolean status) {
        editor.putBoolean("isLogin", status);
        // commit writes before returning; isLogin reads false until a value is set.
        editor.commit();
    }

    public boolean isLogin() {
        return preferences.getBoolean("isLogin", false);
    }
}
