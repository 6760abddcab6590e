/*
 * Rebuilds a LinearLayout from a list of property-analysis items. It clears the layout, then for
 * each item inflates a row, gives it a new per-row view model holding the item, and makes a tap on
 * the row dispatch the item's url through the hosting activity's push manager.
 */
package com.account.book.quanzi.personal.discovery.databindings;

import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.databinding.ItemDiscoveryPropertyAnalysisBinding;
import com.account.book.quanzi.personal.discovery.model.DiscoveryPropertyAnalysisItem;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryPropertyAnalysisItemVM;

import java.util.List;

public class DiscoveryPropertyAnalysisDataBinding {
    @BindingAdapter("propertyAnalysisItems")
    public static void bindPropertyAnalysisItems(final LinearLayout layout, final List<DiscoveryPropertyAnalysisItem> items) {
        // Clearing first makes each rebind replace the rows instead of appending duplicates; an
        // empty list leaves the layout empty.
        layout.removeAllViews();
        for(final DiscoveryPropertyAnalysisItem item : items) {
            // attachToParent is false so the row is added exactly once, by the addView call at the
            // end of the loop.
            ItemDiscoveryPropertyAnalysisBinding binding = DataBindingUtil.inflate(LayoutInflater.from(layout.getContext()),
                    R.layout.item_discovery_property_analysis, layout, false);
            DiscoveryPropertyAnalysisItemVM vm = new DiscoveryPropertyAnalysisItemVM();
            binding.setViewModel(vm);
            vm.setItem(item);
            // item is final, so each listener captures its own row's item; the layout's context
            // must be a BaseActivity or the click throws ClassCastException.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity)layout.getContext()).getAppPushManager().dispatchUrl(item.url);
                }
            });
            layout.addView(binding.getRoot());
        }
    }
}
