/*
 * Sends analytics events to the Zhuge SDK, turning parallel arrays of keys and values into a JSON
 * properties object.
 */
package com.account.book.quanzi.dao;

import android.content.Context;

import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhugeApiManager
{

    public static void zhugeTrack(Context context, String eventName, String key,
            String value)
    {
        // Wraps the single pair in one-element arrays so that both overloads go through
        // zhugeTrackProperties.
        String[] keys = new String[] { key };
        String[] values = new String[] { value };
        zhugeTrackProperties(context, eventName, keys, values);
    }

    public static void zhugeTrack(Context context, String eventName)
    {
        zhugeTrack(context, eventName, null, null);
    }

    public static void zhugeTrackProperties(Context context, String eventName, String[] key,
            String[] value)
    {
        JSONObject properties = new JSONObject();
        try
        {
            if (key != null)
            {
                // Keys are paired with values by index, and a key with no matching value goes to
                // put with null. For example, keys {a, b} with values {x} gives a paired with x
                // and b put with null.
                for (int i = 0; i < key.length; i++)
                {
                    if (value != null && i < value.length)
                    properties.put(key[i], value[i]);
                    else
                    {
                        properties.put(key[i], null);

                    }
                   
                }

            }
            ZhugeSDK.getInstance().track(context, eventName, properties);
        }
        catch (JSONException e)
        {
            // A JSONException skips the track call, so that event is not sent.
            e.printStackTrace();
        }

    }
}
