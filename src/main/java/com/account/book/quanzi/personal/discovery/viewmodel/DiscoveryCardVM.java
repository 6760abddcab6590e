/*
 * Base for discovery card VMs: closing and opening a card are posted as events on the default
 * EventBus for a subscriber to act on, and opening is also tracked through ZhugeApiManager using
 * the context given at construction.
 */
package com.account.book.quanzi.personal.discovery.viewmodel;

import android.content.Context;

import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.discovery.event.DiscoveryCloseCardEvent;
import com.account.book.quanzi.personal.discovery.event.DiscoveryPushEvent;

import org.greenrobot.eventbus.EventBus;

public class DiscoveryCardVM {
    private Context context;

    public DiscoveryCardVM(Context context) {
        this.context = context;
    }

    public void closeCard(int id) {
        EventBus.getDefault().post(new DiscoveryCloseCardEvent(id));
    }

    public void pushCard(String cardUrl, String cardTitle) {
        EventBus.getDefault().post(new DiscoveryPushEvent(cardUrl));
        // The tracked event name is a fixed prefix followed by the card title, so each title is
        // counted separately.
        ZhugeApiManager.zhugeTrack(context, "3.3_发现页卡片_" + cardTitle);
    }
}
