/*
 * Keeps a single grade record in memory and mirrors it to shared preferences as JSON.
 * getGradeEntity reads the stored string only while nothing is cached. When nothing is stored, it
 * creates a record with upgrade set to false and persists it. setGradeEntity replaces the cached
 * record and writes it back, and incrementAndSave goes through both of these to bump the times
 * count.
 */
package com.account.book.quanzi.controller;

import android.content.Context;
import android.text.TextUtils;

import com.account.book.quanzi.entity.GradeEntity;
import com.account.book.quanzi.utils.MyGson;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

/**
 * 该单例类用于管理用户评分相关
 */

public class GradeController {
    /**
     * The Context from the first getInstance call is kept for all later calls, and the null check
     * is not synchronized.
     */
    public static GradeController instance;
    private Context context;
    private GradeEntity gradeEntity;

    public GradeController(Context context) {
        this.context = context;
    }

    public static GradeController getInstance(Context context) {
        if (instance == null) {
            instance = new GradeController(context);
        }
        return instance;
    }

    /**
     * 获取用户评分实体类，没有缓存时创建并保存一个新的
     *
     * @return 用户评分实体类
     */
    public GradeEntity getGradeEntity() {
        // Storage is read only while the cache is empty; after that the in-memory record is
        // returned and later changes to the stored string are not re-read.
        if (gradeEntity == null) {
            String entity_json = SharedPreferencesUtils.getInstance(context).getGradeEntity();
            if (!TextUtils.isEmpty(entity_json)) {
                gradeEntity = MyGson.fromJson(entity_json, GradeEntity.class);
            } else {
                gradeEntity = new GradeEntity();
                gradeEntity.setUpgrade(false);
                // Storing the new default right away means the next fresh start finds a stored
                // record instead of creating another one.
                setGradeEntity(gradeEntity);
            }
        }
        return gradeEntity;
    }

    public void setGradeEntity(GradeEntity gradeEntity) {
        this.gradeEntity = gradeEntity;
        String entity_json = MyGson.toJson(gradeEntity);
        SharedPreferencesUtils.getInstance(context).setGradeEntity(entity_json);

    }


    /**
     * 对用户评分次数加一并保存
     */
    public void incrementAndSave() {
        // Fetching through getGradeEntity ensures a record exists before the increment; for
        // example, a stored times of 3 becomes 4 and is written back as JSON.
        GradeEntity gradeEntity = getGradeEntity();
        incrementTimes(gradeEntity);
        setGradeEntity(gradeEntity);
    }

    /**
     * Changes only the passed object; nothing is stored unless setGradeEntity is called
     * afterwards.
     */
    public void incrementTimes(GradeEntity gradeEntity) {
        gradeEntity.setTimes(gradeEntity.getTimes() + 1);
    }

}
