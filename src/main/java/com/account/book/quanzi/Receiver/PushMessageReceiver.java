package com.account.book.quanzi.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.account.book.quanzi.dao.PushMessageDAO;

/**
 * Receives the push service's broadcasts (client id, message payload) and hands them to
 * PushMessageDAO.
 */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessageDAO.getInstance().onReceive(intent);
    }
}
