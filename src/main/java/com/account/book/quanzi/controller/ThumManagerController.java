/*
 * Maps book category ids and book type keys to drawable resource ids for thumbnail previews. Each
 * map lives in a static field and is built lazily by its own init method on first use. Lookups of
 * unknown keys fall back to a default drawable. containsBookType lets callers tell a known type
 * from one that would only get the fallback.
 */
package com.account.book.quanzi.controller;

import com.account.book.quanzi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类用于加载账本分类、账本类型等封面图加载预览图资源
 */

public class ThumManagerController {

    /**
     * Stays null until the first getCategoryThumb call; the lazy initialisation is not
     * synchronized.
     */
    private static Map<Integer, Integer> categoryThumbs;//分类与预览图映射关系
    private static Map<String, Integer> bookTypeThumbs;// 账本类型与预览图映射关系

    /**
     * 根据账本分类id获取相应的预览图资源id
     *
     * @param categoryId 账本分类id
     * @return 预览图资源id
     */
    public static int getCategoryThumb(int categoryId) {

        if (categoryThumbs == null) {
            initCategoryThumbs();
        }
        // Unknown ids fall back to the travel thumbnail; for example, category 8 returns
        // book_category_travel_th, the same image as category 2.
        int resId;
        if (categoryThumbs.containsKey(categoryId)) {
            resId = categoryThumbs.get(categoryId);
        } else {
            resId = R.drawable.book_category_travel_th;
        }
        return resId;
    }

    /**
     * 根据账本类型key值获取相应的预览图资源
     *
     * @param bookType key 值
     * @return 预览图资源Id
     */
    public static int getBookTypeThumb(String bookType) {

        if (bookTypeThumbs == null) {

            initBookTypeThumbs();
        }
        // The default is also what "bb_normal" maps to, so an unknown key such as "bb_unknown"
        // looks identical to a normal book; use containsBookType to tell them apart.
        int resId = R.drawable.personal_book_type_normal_th;
        if (bookTypeThumbs.containsKey(bookType)) {
            resId = bookTypeThumbs.get(bookType);
        }
        return resId;
    }

    /**
     * 初始化分类预览图资源HashMap
     */
    private static void initCategoryThumbs() {
        // Keys 1 through 7 are all present; the order of the put calls has no effect on a HashMap.
        categoryThumbs = new HashMap<>();
        categoryThumbs.put(2, R.drawable.book_category_travel_th);
        categoryThumbs.put(3, R.drawable.book_category_rent_th);
        categoryThumbs.put(4, R.drawable.book_category_colleagues_th);
        categoryThumbs.put(6, R.drawable.book_category_team_th);
        categoryThumbs.put(5, R.drawable.book_category_self_driving_travel_th);
        categoryThumbs.put(7, R.drawable.book_category_out_doors_th);
        categoryThumbs.put(1, R.drawable.book_category_activity_th);

    }

    /**
     * 初始化账本类型与预览图资源相应关系HashMap
     */
    private static void initBookTypeThumbs() {
        // Holds 21 entries, all keys prefixed "bb_"; lookup is exact and case-sensitive, so
        // "BB_normal" gets the default thumbnail.
        bookTypeThumbs = new HashMap<>();
        bookTypeThumbs.put("bb_normal", R.drawable.personal_book_type_normal_th);
        bookTypeThumbs.put("bb_business", R.drawable.personal_book_type_business_th);
        bookTypeThumbs.put("bb_family", R.drawable.personal_book_type_family_th);
        bookTypeThumbs.put("bb_travel", R.drawable.personal_book_type_travel_th);
        bookTypeThumbs.put("bb_decorate", R.drawable.personal_book_type_decorate_th);
        bookTypeThumbs.put("bb_marry", R.drawable.personal_book_type_marry_th);
        bookTypeThumbs.put("bb_school", R.drawable.personal_book_type_schoolyard_th);
        bookTypeThumbs.put("bb_blue", R.drawable.sc_blue_th);
        bookTypeThumbs.put("bb_green", R.drawable.sc_green_th);
        bookTypeThumbs.put("bb_yellow", R.drawable.sc_yellow_th);
        bookTypeThumbs.put("bb_purple", R.drawable.sc_purple_th);
        bookTypeThumbs.put("bb_lightspot", R.drawable.sc_lightspot_th);
        bookTypeThumbs.put("bb_watch", R.drawable.sc_watch_th);
        bookTypeThumbs.put("bb_stars", R.drawable.sc_stars_th);
        bookTypeThumbs.put("bb_lipstick", R.drawable.sc_lipstick_th);
        bookTypeThumbs.put("bb_medicine", R.drawable.sc_medicine_th);
        bookTypeThumbs.put("bb_meteor", R.drawable.sc_meteor_th);
        bookTypeThumbs.put("bb_moon", R.drawable.sc_moon_th);
        bookTypeThumbs.put("bb_sunrise", R.drawable.sc_sunrise_th);
        bookTypeThumbs.put("bb_windmill", R.drawable.sc_windmill_th);
        bookTypeThumbs.put("bb_outerspace", R.drawable.sc_outer_space_th);
    }

    /**
     * 判断 HashMap中是否包含该key值
     *
     * @param key 账本类型key值
     * @return 是否包含
     */
    public static boolean containsBookType(String key) {
        // Uses the same lazy initialisation, so this check works even before any getBookTypeThumb
        // call.
        if (bookTypeThumbs == null) {
            initBookTypeThumbs();
        }
        return bookTypeThumbs.containsKey(key);
    }

}
