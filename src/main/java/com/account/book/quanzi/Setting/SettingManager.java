/*
 * Keeps string settings in the app's default SharedPreferences behind one shared instance obtained
 * through getInstance. init must run before getProperty or setProperty, because both use the
 * preferences and editor it creates.
 */
package com.account.book.quanzi.Setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.michael.corelib.coreutils.SingleInstanceBase;

public class SettingManager extends SingleInstanceBase {
    public static final String APP = "app";
    public static final String KEY_DM = "dm";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_VERSION = "version";
    public static final String KEY_DEVICE_ID = "deviceid";
    public static final String KEY_TOKEN = "token";

    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;

    protected SettingManager() {
    }

    public static final SettingManager getInstance() {
        return SingleInstanceBase.getInstance(SettingManager.class);
    }

    public String getProperty(String key) {
        // Returns null when the key has never been written.
        return mSP.getString(key, null);
    }

    @Override
    protected void init(Context context) {
        mSP = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is kept and reused for every write in setProperty.
        mEditor = mSP.edit();
    }

    // The device id is written only once and never overwritten
    public void setProperty(String key, String value) {
        if (!key.equals(KEY_DEVICE_ID) || mSP.getString(key, null) == null) {
            // commit writes to storage synchronously before returning.
            mEditor.putString(key, value).commit();
        }
    }
}
