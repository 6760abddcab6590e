package com.account.book.quanzi.dao;

import android.content.Intent;

/**
 * Hands the push service's broadcasts (client id, message payload) to the one listener set, the
 * app's push manager.
 */
public class PushMessageDAO {
    private static PushMessageDAO instance = null;

    private OnPushMessageDAOListener listener = null;

    private PushMessageDAO() {
    }

    public static synchronized PushMessageDAO getInstance() {
        if (instance == null) {
            instance = new PushMessageDAO();
        }
        return instance;
    }

    /**
     * A later listener replaces the earlier one.
     */
    public void setOnPushMessageDAOListener(OnPushMessageDAOListener listener) {
        this.listener = listener;
    }

    /**
     * Called by PushMessageReceiver with each broadcast of the push service.
     */
    public void onReceive(Intent intent) {
        if (listener != null) {
            listener.onReceive(intent);
        }
    }

    public interface OnPushMessageDAOListener {
        public void onReceive(Intent intent);
    }
}
