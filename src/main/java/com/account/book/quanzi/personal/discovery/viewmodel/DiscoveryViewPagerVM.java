package com.account.book.quanzi.personal.discovery.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.account.book.quanzi.personal.discovery.model.DiscoveryMenu;

import java.util.List;

/**
 * One page of the menu pager: the menus laid out in its grid.
 */
public class DiscoveryViewPagerVM {

    public final ObservableList<DiscoveryMenu> menus = new ObservableArrayList<>();

    /**
     * Replaces the page's menus.
     */
    public void setMenus(List<DiscoveryMenu> menuList) {
        menus.clear();
        menus.addAll(menuList);
    }
}
