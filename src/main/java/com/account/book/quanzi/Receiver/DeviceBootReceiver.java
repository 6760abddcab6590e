/*
 * Restores the daily reminder alarm after the device restarts, because alarms set with
 * AlarmManager don't survive a reboot. It reads the same "remind_data" JSON as
 * AccountRemindReceiver and, when the reminder is enabled, schedules a repeating daily broadcast
 * to that receiver at the saved hour and minute.
 */
package com.account.book.quanzi.Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.account.book.quanzi.personal.entity.AccountRemindData;
import com.account.book.quanzi.utils.MyLog;
import com.google.gson.Gson;

import java.util.Calendar;

public class DeviceBootReceiver extends BroadcastReceiver {
    private AccountRemindData remindData;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("DeviceBootReceiver--", "DeviceBootReceiver receive.");
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        String jsonStr = sharedPreferences.getString("remind_data", "");
        if (jsonStr == null || jsonStr.equals("")) {
            return;
        }

        Gson gson = new Gson();
        remindData = gson.fromJson(jsonStr, AccountRemindData.class);

        if (remindData.isEnabled()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Only the hour and minute are replaced; the seconds and milliseconds of the current
            // time stay on the calendar.
            calendar.set(Calendar.HOUR_OF_DAY, remindData.getHour());
            calendar.set(Calendar.MINUTE, remindData.getMinute());

            // A time already past today moves to tomorrow, so the alarm doesn't fire at once: at
            // 21:30 with a 20:00 reminder, the first alarm is tomorrow at 20:00.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                MyLog.error("DeviceBootReceiver--", "calendar.getTimeInMillis() <= System.currentTimeMillis()");
                calendar.add(Calendar.DATE, 1);
            }

            Intent innerIntent = new Intent(context, AccountRemindReceiver.class);
            // Request code 12 with FLAG_CANCEL_CURRENT cancels a matching earlier pending intent,
            // so the alarm below replaces it rather than adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 12, innerIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                    .setRepeating(AlarmManager.RTC_WAKEUP,
                            calendar.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY,
                            pendingIntent);
            Log.w("DeviceBootReceiver--", "Set alarm success when device restart.The alarm is " + remindData.getHour() + ":" + remindData.getMinute() + " every day.");
        }
    }
}
