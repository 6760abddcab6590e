/*
 * Shows a bookkeeping reminder notification when its alarm fires, but only on the weekdays the
 * user chose. The reminder settings are read as JSON from the "remind_data" entry of the
 * "app_preference" preferences, the same entry DeviceBootReceiver reads to schedule the daily
 * alarm that targets this receiver. Tapping the notification opens SplashActivity.
 */
package com.account.book.quanzi.Receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.SplashActivity;
import com.account.book.quanzi.personal.entity.AccountRemindData;
import com.google.gson.Gson;

import java.util.Calendar;

public class AccountRemindReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //接受到广播消息后开始请求通知
        Log.d("AccountRemindReceiver--", "AccountRemindReceiver receive!");
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        String jsonStr =  sharedPreferences.getString("remind_data", "");
        // No saved reminder means there is nothing to do; getString returns "" when the key is
        // absent.
        if (jsonStr == null || jsonStr.equals("")) {
            return;
        }

        Log.w("AccountRemindReceiver--", "Read data from cache:" + jsonStr);
        Gson gson = new Gson();

        AccountRemindData data = gson.fromJson(jsonStr,AccountRemindData.class);

        if (data != null && data.isEnabled()) {
            Calendar calendar = Calendar.getInstance();
            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, while repeatDays is indexed Monday
            // first. Sunday is mapped to 6 and other days subtract MONDAY (2), so Wednesday (4)
            // reads index 2 and Saturday (7) reads index 5.
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            boolean flag;
            if (day == Calendar.SUNDAY) {
                flag = data.getRepeatDays()[6];
            } else {
                flag = data.getRepeatDays()[day - Calendar.MONDAY];
            }
            if (flag) {
                Log.w("AccountRemindReceiver--", "It's today, send notification!");
                String title = data.getTitle();
                if (title != null && title.equals("")) {
                    title = "记账提醒";
                }
                //发出通知
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("圈子账本")
                    .setContentText(title);
                // 点击通知后启动SplashActivity
                Intent notificationIntent = new Intent(context, SplashActivity.class);
                // Request code 13 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
                // the same request. Notification id 99937 is fixed, so a new reminder replaces the
                // previous one instead of stacking.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 13, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(contentIntent);
                //震动，LED等待作为设置
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                //将一个已构建的通知交给系统发送
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(99937, builder.build());
            } else {
                Log.w("AccountRemindReceiver--", "It's not today! Will not send notification!");
            }
        }
    }
}
