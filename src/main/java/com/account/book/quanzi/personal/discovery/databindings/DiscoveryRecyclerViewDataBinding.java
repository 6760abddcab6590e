/*
 * Binding adapters that push data into the adapter already installed on a RecyclerView instead of
 * creating one. When no adapter is set yet, the update is skipped. Each casts to one specific
 * adapter class, so a different adapter type throws ClassCastException.
 */
package com.account.book.quanzi.personal.discovery.databindings;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.account.book.quanzi.personal.discovery.adapter.DiscoveryActiivtyAdatper;
import com.account.book.quanzi.personal.discovery.adapter.DiscoveryRecyclerViewAdapter;
import com.account.book.quanzi.personal.discovery.model.DiscoveryActivity;
import com.account.book.quanzi.personal.discovery.model.DiscoveryData;

import java.util.List;

public class DiscoveryRecyclerViewDataBinding {

    @BindingAdapter("discoveryData")
    public static void bindDiscoveryData(RecyclerView recyclerView, DiscoveryData data) {

        DiscoveryRecyclerViewAdapter adapter = (DiscoveryRecyclerViewAdapter) recyclerView.getAdapter();
        // Null until the host installs an adapter; the fragment does that on resume, so data bound
        // earlier is dropped.
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    @BindingAdapter("discoveryActivityItems")
    public static void bindDiscoveryActivityItems(RecyclerView recyclerView, List<DiscoveryActivity> activities) {
        // Same pattern as above, but the activity list needs the DiscoveryActiivtyAdatper class.
        DiscoveryActiivtyAdatper adapter = (DiscoveryActiivtyAdatper) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setActivities(activities);
        }
    }

}
