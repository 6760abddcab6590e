/*
 * Holds a list of book UUIDs in a NewBookEntity, stored as JSON under the "new_book" preferences
 * key. The constructor loads any stored JSON, or else starts from an empty entity. Adding and
 * removing change only the in-memory list, and nothing reaches storage until save commits it, so
 * callers must call save after changes they want kept.
 */
package com.account.book.quanzi.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.account.book.quanzi.personal.entity.NewBookEntity;
import com.account.book.quanzi.utils.MyGson;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 该类用于缓存用户通过“创建新账本”时创建的账本集合。
 * <p/>
 */

public class NewBookModel {

    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Default used when the key is empty or missing; replaced by the parsed entity when stored
     * JSON exists.
     */
    private NewBookEntity bookEntity = new NewBookEntity();

    public NewBookModel(Context context) {
        this.context = context;
        preferences = SharedPreferencesUtils.getInstance(context).getPreferences();
        editor = preferences.edit();
        String book_json = preferences.getString("new_book", "");
        if (!TextUtils.isEmpty(book_json)) {
            bookEntity = MyGson.fromJson(book_json, NewBookEntity.class);
        }
    }

    public void save() {
        editor.putString("new_book", MyGson.toJson(bookEntity));
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
        MyLog.verbose("NewBookModel", "commit");

    }

    public void addBookUuid(String uuid) {
        // Duplicates are not checked, so adding the same UUID twice stores it twice.
        bookEntity.getBookUuids().add(uuid);
        MyLog.verbose("NewBookModel", "AddUuid=" + uuid);
    }

    public List<String> getBookUuids() {
        if (bookEntity != null) {
            return bookEntity.getBookUuids();
        }
        return null;
    }

    /**
     * Every matching entry is removed, not only the first, so duplicates from addBookUuid go
     * together; removing through the iterator avoids the ConcurrentModificationException a
     * for-each removal would throw.
     */
    public void removeBookUuid(String uuid) {
        List<String> uuids = bookEntity.getBookUuids();
        MyLog.verbose("NewBookModel", "DelUuid=" + uuid);
        if (uuids != null) {
            Iterator<String> iterator = uuids.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                if (str.equals(uuid)) {
                    iterator.remove();
                }
            }
        }
    }

}
