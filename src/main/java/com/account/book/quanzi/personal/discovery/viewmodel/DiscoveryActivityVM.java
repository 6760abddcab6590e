/*
 * Holds discovery activities in an observable list so bound views update as items are appended.
 */
package com.account.book.quanzi.personal.discovery.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.account.book.quanzi.personal.discovery.model.DiscoveryActivity;

import java.util.List;

public class DiscoveryActivityVM {

    public final ObservableList<DiscoveryActivity> activities = new ObservableArrayList<>();

    public void addActivities(List<DiscoveryActivity> activityList) {
        // Appends without clearing, so the same data passed twice appears twice.
        activities.addAll(activityList);
    }
}
