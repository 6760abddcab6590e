/*
 * Keeps red-dot badges in the default SharedPreferences as comma-separated lists of keys. Each
 * list is stored under the preference name that prefKeyMap gives for the key, and finding a badge
 * present also posts a TabBadgeEvent.
 */
package com.account.book.quanzi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.account.book.quanzi.personal.eventBusEvent.TabBadgeEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 角标小红点
 */

public class BadgeUtils {

    public static String tabLeft = "tab_left";
    public static String tabMiddle = "tab_middle";
    public static String tabRight = "tab_right";
    public static String discovery = "discovery";
    /**
     * Maps a badge key to the preference name that holds its list; keys mapped to the same name
     * share one list.
     */
    public static Map<String,String> prefKeyMap = new HashMap<String,String>(){
    };

    private static String separator = ",";

    public static void addBadge(Context context, String prefKey) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        String prefValue = pref.getString(prefKeyMap.get(prefKey),"");
        if (prefValue.equals("")) {
            prefValue = prefKey;
            editor.putString(prefKeyMap.get(prefKey),prefValue).commit();
        }else if((separator + prefValue + separator).contains(separator + prefKey + separator)){

        } else {
            //也许有多个key同时存在
            prefValue = prefValue + separator + prefKey;
            editor.putString(prefKeyMap.get(prefKey), prefValue).commit();
        }
    }

    public static boolean hasBadge(Context context, String prefKey) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String prefValue = pref.getString(prefKeyMap.get(prefKey),"");
        if (!prefValue.equals("")) {
            String[] valueArr = prefValue.split(separator);
            for (String value : valueArr) {
                if (value.equals(prefKey)) {
                    // The event is posted again on every positive check, so callers that poll
                    // hasBadge also notify EventBus subscribers each time.
                    EventBus.getDefault().post(new TabBadgeEvent(prefKeyMap.get(prefKey),true));
                    return true;
                }
            }
        }
        return false;
    }

    public static String getBadgeText(Context context, String prefKey){
        // Goes through hasBadge, so it posts the same event whenever a badge is present.
        if(hasBadge(context,prefKey)){
            return "有";
        }else {
            return "无";
        }
    }

}
