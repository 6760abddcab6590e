/*
 * Wraps the app_preference store with typed getters and setters for per-book and app-wide
 * settings. The first getInstance call opens the store with its context and creates one shared
 * Editor. Later calls return the same instance and ignore their context. Per-book keys append the
 * book id to a fixed prefix, and tag lists are stored as Base64 Java serialization produced by
 * StringUtils. Every setter calls commit, so the value is written before it returns.
 */
package com.account.book.quanzi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.account.book.quanzi.document.DocumentSPController;
import com.account.book.quanzi.personal.entity.UserTagEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferencesUtils
 */
public class SharedPreferencesUtils {

    ///////////////////////////////////////////////////////////////////////////
    // Objects and variables definition
    ///////////////////////////////////////////////////////////////////////////

    private static SharedPreferences preferences = null;
    /**
     * A single Editor is shared by every setter and returned by getEditor. Anything put through
     * getEditor without a commit is written by the next setter's commit.
     */
    private static SharedPreferences.Editor editor = null;
    private static SharedPreferencesUtils instance = null;


    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////

    private SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("app_preference",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    ///////////////////////////////////////////////////////////////////////////
    // getInstance function
    ///////////////////////////////////////////////////////////////////////////

    public static SharedPreferencesUtils getInstance(Context context) {
        // Not synchronized. The instance and the static preferences and editor come from whichever
        // context reaches here first.
        if (instance == null) {
            instance = new SharedPreferencesUtils(context);
        }
        return instance;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Properties function
    ///////////////////////////////////////////////////////////////////////////

    public void setUserTagVersion(String bookId, int userTagVersion) {
        // The key is the prefix joined directly to bookId, so book "42" uses userTagVersion42 and
        // a null bookId gives userTagVersionnull.
        editor.putInt("userTagVersion" + bookId, userTagVersion).commit();
    }

    public int getUserTagVersion(String bookId) {
        // Returns 0 when the book has no stored version.
        return preferences.getInt("userTagVersion" + bookId, 0);
    }

    public void setTemplateVersion(String bookId, String TemplateVersion) {
        editor.putString("templateVersion" + bookId, TemplateVersion).commit();
    }

    public String getTemplateVersion(String bookId) {
        // Returns an empty string, not null, when no template version is stored.
        return preferences.getString("templateVersion" + bookId, "");
    }
    public void setShowFastUserTag(String bookId, boolean isShow) {
        editor.putBoolean("isShowFastUserTag" + bookId, isShow).commit();
    }
    public boolean isShowFastUserTag(String bookId) {

        // Defaults to true, so the fast tag view shows until it is turned off for that book.
        return preferences.getBoolean("isShowFastUserTag" + bookId, true);
    }
    public void setExpandedAccountType(int expandedAccountType) {
        editor.putInt("expandedAccountType", expandedAccountType).commit();
    }

    public int getExpandedAccountType() {
        // Returns -1 when no account type has been stored yet.
        return preferences.getInt("expandedAccountType", -1);
    }

    public void setFirstSaveTemplate(boolean isFirstSaveTemplate) {
        editor.putBoolean("firstSaveTemplate", isFirstSaveTemplate).commit();
    }

    public boolean isFirstSaveTemplate() {
        return preferences.getBoolean("firstSaveTemplate", true);
    }
    public void setShowTemplateRemind(boolean showTemplateRemind) {
        editor.putBoolean("showTemplateRemind", showTemplateRemind).commit();
    }

    public boolean isShowTemplateRemind() {
        return preferences.getBoolean("showTemplateRemind", true);
    }
    public void setFastUserTagOpenMethod(String bookId, int openMethod) {
        editor.putInt("fastUserTagOpenMethod" + bookId, openMethod).commit();
    }

    public int getFastUserTagOpenMethod(String bookId) {
        return preferences.getInt("fastUserTagOpenMethod" + bookId, 0);
    }

    public void setShowIntroduce(boolean showIntroduce) {
        editor.putBoolean("show_introduce", showIntroduce).commit();
    }
    public void setShowCreator(boolean showCreator) {
        editor.putBoolean("showCreator", showCreator).commit();
    }

    public boolean isShowCreator() {
        return preferences.getBoolean("showCreator", true);
    }
    public void setShowRecordMethod(boolean showRecordMethod) {
        editor.putBoolean("showRecordMethod",showRecordMethod).commit();
    }

    public boolean isShowRecordMethod() {
        // Defaults to false, unlike the other show flags above it.
        return preferences.getBoolean("showRecordMethod", false);
    }

    public void setGroup(boolean isGroup) {
        editor.putBoolean("isGroup", isGroup).commit();
    }

    public boolean isGroup() {
        return preferences.getBoolean("isGroup", false);
    }

    public void setAlwaysShowDecimal(boolean isAlwaysShowDecimal){
        // The key is DocumentSPController's constant, so renaming that constant moves this setting
        // to a new key and existing values are no longer found.
        editor.putBoolean(DocumentSPController.alwaysShowDecimalKey, isAlwaysShowDecimal).commit();
    }

    public boolean isAlwaysShowDecimal(){
        return preferences.getBoolean(DocumentSPController.alwaysShowDecimalKey, false);
    }

    public void setShowExpenseDate(boolean isShowExpenseDate){
        editor.putBoolean(DocumentSPController.showExpenseDateKey, isShowExpenseDate).commit();
    }

    public boolean isShowExpenseDate(){
        return preferences.getBoolean(DocumentSPController.showExpenseDateKey, false);
    }

    public void setShowExpenseAccount(boolean isShowExpenseAccount){
        editor.putBoolean(DocumentSPController.showExpenseAccountKey, isShowExpenseAccount).commit();
    }

    public boolean isShowExpenseAccount(){
        return preferences.getBoolean(DocumentSPController.showExpenseAccountKey, false);
    }

    public String getBookId() {
        // Returns an empty string when BOOK_ID is absent.
        return preferences.getString("BOOK_ID", "");
    }


    ///////////////////////////////////////////////////////////////////////////
    // Personal initialization state
    ///////////////////////////////////////////////////////////////////////////

    public void setBeginInitPersonal(boolean beginInitPersonal) {
        editor.putBoolean("beginInitPersonal", beginInitPersonal).commit();
    }
    public boolean isBeginInitPersonal() {
        return preferences.getBoolean("beginInitPersonal", false);
    }
    public void setInitPersonalSuccess(boolean initPersonalSuccess) {
        // The key InitPersonalSuccess starts with a capital letter, unlike beginInitPersonal.
        // Stored values depend on that exact spelling.
        editor.putBoolean("InitPersonalSuccess", initPersonalSuccess).commit();
    }
    public boolean isInitPersonalSuccess() {
        return preferences.getBoolean("InitPersonalSuccess", false);
    }


    ///////////////////////////////////////////////////////////////////////////
    // Other function
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 功能：获取用户系统标签
     *
     * @param bookId
     * @param type
     * @return 系统标签列表
     */
    public List<String> getSystemTags(String bookId, int type) {
        // Prefix, bookId and type are joined with no separator, so bookId "b1" and type 2 read
        // systemTagsb12.
        String systemTagsBase64 = preferences.getString("systemTags" + bookId + type, null);
        List<String> systemTags = new ArrayList<>();
        if (systemTagsBase64 != null) {
            TypeToken<List<String>> token = new TypeToken<List<String>>() {};
            // Returns an empty list when nothing is stored. Returns null when stored text decodes
            // but cannot be deserialized, because StringUtils.deserialize catches that failure and
            // returns null.
            systemTags = StringUtils.deserialize(systemTagsBase64, token.getType());
        }
        return systemTags;
    }

    /**
     * 功能：插入用户系统标签
     *
     * @param bookId
     * @param type
     * @param tags
     * @return true 插入成功 ；false 插入失败
     */
    public boolean saveSystemTags(String bookId, int type, List<String> tags) {
        boolean result = false;
        try {
            String systemTagsBase64 = StringUtils.serialize(tags);
            // Any exception is swallowed and reported only as a false return.
            editor.putString("systemTags" + bookId + type, systemTagsBase64).commit();
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 功能：获取用户常用标签
     *
     * @param bookId
     * @return UserTagEntity list
     */
    public List<UserTagEntity> getUserTags(String bookId) {
        String UserTagsBase64 = preferences.getString("userTags" + bookId, null);
        List<UserTagEntity> UserTags = new ArrayList<>();
        if (UserTagsBase64 != null) {
            TypeToken<List<UserTagEntity>> token = new TypeToken<List<UserTagEntity>>() {};
            Type type = token.getType();
            // deserialize does not consult the type. It restores whatever objects were written by
            // Java serialization, so a change to UserTagEntity's serialized form can make old
            // stored lists come back as null.
            UserTags = StringUtils.deserialize(UserTagsBase64, type);
        }
        return UserTags;
    }

    /**
     * 功能：插入常用标签
     *
     * @param bookId
     * @param tags
     * @return true 插入成功 ；false 插入失败
     */
    public boolean saveUserTags(String bookId, List<UserTagEntity> tags) {
        boolean result = false;
        try {
            String UserTagsBase64 = StringUtils.serialize(tags);
            editor.putString("userTags" + bookId, UserTagsBase64).commit();
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public SharedPreferences getSharedPreferences() {
        // getSharedPreferences and getPreferences return the same store.
        return preferences;
    }
    public SharedPreferences getPreferences() {
        return preferences;
    }
    public void setGradeEntity(String GradeEntityJson) {
        // Stores the JSON text as given. getGradeEntity returns an empty string when absent.
        editor.putString("grade_entity", GradeEntityJson).commit();
    }
    public String getGradeEntity() {
        return preferences.getString("grade_entity", "");
    }

    public SharedPreferences.Editor getEditor() {
        // Edits made through this Editor are written only when something commits or applies it,
        // including any setter in this class.
        return editor;
    }
}
