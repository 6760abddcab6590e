/*
 * Hands menu pages (one inner list per page) to the DiscoveryViewPagerAdapter already set on the
 * ViewPager; does nothing if none is set.
 */
package com.account.book.quanzi.personal.discovery.databindings;

import android.databinding.BindingAdapter;
import android.support.v4.view.ViewPager;

import com.account.book.quanzi.personal.discovery.adapter.DiscoveryViewPagerAdapter;
import com.account.book.quanzi.personal.discovery.model.DiscoveryMenu;

import java.util.List;

public class DiscoveryViewPagerDataBinding {

    @BindingAdapter("discoveryMenuListItems")
    public static void bindDiscoveryMenuListItems(ViewPager viewPager, List<List<DiscoveryMenu>> menuPages) {
        DiscoveryViewPagerAdapter adapter = (DiscoveryViewPagerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            adapter.setMenuPages(menuPages);
        }
    }
}
