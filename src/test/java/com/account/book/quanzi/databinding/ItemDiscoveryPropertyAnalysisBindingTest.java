/*
 * Inflates the asset-analysis advice row, binds it to a view model by hand, and sets two items in
 * turn. After each one it checks the title text and the marker, the root's third child: an
 * unchecked item leaves the marker visible and a checked one hides it.
 */
package com.account.book.quanzi.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.discovery.model.DiscoveryPropertyAnalysisItem;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryPropertyAnalysisItemVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An advice row of the asset analysis screen, bound the way the screen's row adapter binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemDiscoveryPropertyAnalysisBindingTest {

    /**
     * Only text and checked are set; every other field keeps its default.
     */
    private static DiscoveryPropertyAnalysisItem advice(String text, boolean checked) {
        DiscoveryPropertyAnalysisItem item = new DiscoveryPropertyAnalysisItem();
        item.text = text;
        item.checked = checked;
        return item;
    }

    @Test
    public void adviceRowShowsItsTextAndTheLastRowHidesItsMarker() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_discovery_property_analysis, null);
        ItemDiscoveryPropertyAnalysisBinding binding = ItemDiscoveryPropertyAnalysisBinding.bind(root, null);
        DiscoveryPropertyAnalysisItemVM vm = new DiscoveryPropertyAnalysisItemVM();
        binding.setViewModel(vm);
        // The marker is found by position, so reordering the layout's children breaks this lookup.
        View marker = ((ViewGroup) root).getChildAt(2);

        vm.setItem(advice("信用卡负债偏高", false));
        // Applies the pending bindings now; without it the views could still show the previous
        // values when asserted.
        binding.executePendingBindings();
        assertEquals("信用卡负债偏高", binding.titleView.getText().toString());
        assertEquals(View.VISIBLE, marker.getVisibility());

        // The screen marks the last advice entry checked.
        vm.setItem(advice("建议每月记账", true));
        binding.executePendingBindings();
        assertEquals("建议每月记账", binding.titleView.getText().toString());
        // INVISIBLE rather than GONE, so the hidden marker still keeps its space in the row.
        assertEquals(View.INVISIBLE, marker.getVisibility());
    }
}
