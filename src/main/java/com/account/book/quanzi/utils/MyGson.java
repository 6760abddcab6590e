/*
 * Shares one Gson instance across the app; fromJson and toJson pass straight through to it.
 */
package com.account.book.quanzi.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class MyGson {

    private static Gson gson = new Gson();

    public static Gson getGson(){
        return gson;
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object data) {
        return gson.toJson(data);
    }

}
