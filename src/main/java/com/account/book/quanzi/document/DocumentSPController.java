/*
 * Reads three display settings from preferences and posts them, with a locally stored version
 * number, to the document sync endpoint under the userSetting collection. On success it writes the
 * returned version and settings back to preferences. The success listener is the only place stored
 * state changes, and it also refreshes the in-memory BaseConfig.alwaysShowDecimal. uploadSettings
 * is the entry point. A single Editor created in the constructor serves every write.
 */
package com.account.book.quanzi.document;

import android.content.Context;
import android.content.SharedPreferences;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.network.HttpBuilder;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary:与一些用户设置相关的标记量存在SharePreference中，并把数据上传到服务器
 */

public class DocumentSPController {
    //用户设置数据存到SharedPreference中
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferencesUtils prefsUtils;
    /**
     * Created once and shared by saveInt and the success listener; each commit() writes
     * synchronously and returns only after the values are stored.
     */
    private SharedPreferences.Editor editor;

    public DocumentSPController(Context context) {
        this.context = context;
        prefsUtils = SharedPreferencesUtils.getInstance(context);
        preferences = prefsUtils.getSharedPreferences();
        editor = preferences.edit();
    }

    /**
     * These three keys match the JSON names in DocumentEntity and toJson, so preferences and
     * server payload use one naming.
     */
    public static String alwaysShowDecimalKey = "com.qufaya.qzzb.alwaysshowdecimal";
    public static String showExpenseDateKey = "com.qufaya.qzzb.showexpensedate";
    public static String showExpenseAccountKey = "com.qufaya.qzzb.showexpenseaccount";
    public static String sharedBookShowRecordNameKey = "com.qufaya.qzzb.sharedbookshowrecordname";

    public static String shortcutTagViewAppearKey = "com.qufaya.qzzb.shortcutTagViewAppear";

    /**
     * Holds the last version the server returned; before any successful sync getInt reads it as 0,
     * which is then sent.
     */
    private String versionKey = "userSetting_version";

    private int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    private void saveInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    private void syncToServer(DocumentEntity documentEntity) {
        new HttpBuilder()
                .setUrl("document/synchjson")
                .addParam("collection", "userSetting")
                //接口中的document字段中应该放的是一些键值对，而不是我们原本实体类的json。
                // 而原本的实体中放着两个字段：version和document，我们要取出这两个东西设置进去。
                //封装DocumentEntity中所有用户的设置项
                .addParam("document", toJson(documentEntity))
                .setResponseType(DocumentResponseJson.class)
                .addParam("version", getInt(versionKey))
                .setSuccessListener(response -> {
                    // Either the body or its data may be null, so each write below is guarded on
                    // its own.
                    DocumentResponseJson json = (DocumentResponseJson) response;

                    //保存新的版本号
                    if (json != null && json.data != null) {
                        // The version is saved even when the reply carries no document.
                        saveInt(versionKey, json.data.version);
                    }

                    //保存数据
                    if (json != null && json.data != null && json.data.document != null) {
                        DocumentEntity serverSettings = json.data.document;

                        // Server values overwrite the local ones in a single commit; of the three,
                        // only alwaysShowDecimal is also mirrored into BaseConfig.
                        editor.putBoolean(alwaysShowDecimalKey, serverSettings.isAlwaysshowdecimal());
                        editor.putBoolean(showExpenseDateKey, serverSettings.isShowexpensedate());
                        editor.putBoolean(showExpenseAccountKey, serverSettings.isShowexpenseaccount());
                        editor.commit();
                        BaseConfig.alwaysShowDecimal = serverSettings.isAlwaysshowdecimal();

                    }
                })
                .post();
    }

    /**
     * Builds the flat key/value object the endpoint takes instead of a serialized entity. A
     * JSONException is only printed, and the partly filled object is still returned.
     */
    private JSONObject toJson(DocumentEntity documentEntity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("com.qufaya.qzzb.alwaysshowdecimal", documentEntity.isAlwaysshowdecimal());
            jsonObject.put("com.qufaya.qzzb.showexpensedate", documentEntity.isShowexpensedate());
            jsonObject.put("com.qufaya.qzzb.showexpenseaccount", documentEntity.isShowexpenseaccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void uploadSettings() {
        //获取设置标记位
        DocumentEntity documentEntity = new DocumentEntity();
        // Values come from SharedPreferencesUtils' own accessors, not from the keys declared
        // above.
        boolean alwaysShowDecimal = prefsUtils.isAlwaysShowDecimal();
        boolean showExpenseDate = prefsUtils.isShowExpenseDate();
        boolean showExpenseAccount = prefsUtils.isShowExpenseAccount();

        documentEntity.setAlwaysshowdecimal(alwaysShowDecimal);
        documentEntity.setShowexpensedate(showExpenseDate);
        documentEntity.setShowexpenseaccount(showExpenseAccount);

        syncToServer(documentEntity);
    }
}
