/*
 * Prepares a Notification.Builder with the app title, a relative-day date for now, a zero
 * timestamp and the launcher icon, and keeps the NotificationManager for cancelAll.
 */
package com.account.book.quanzi.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.account.book.quanzi.R;

public class PushNotificationBuilder {
    private Notification.Builder builder;
    private NotificationManager notificationManager = null;
    private Context context;

    public PushNotificationBuilder(Context context) {
        builder = new Notification.Builder(context);
        builder.setContentTitle("圈子账本");
        // currentTimeMillis is divided by 1000, so the date helper receives seconds.
        builder.setContentInfo(DateUtils.formatDateWithRelativeDay(System.currentTimeMillis() / 1000));
        builder.setWhen(0);
        builder.setSmallIcon(R.drawable.ic_launcher);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }
}
