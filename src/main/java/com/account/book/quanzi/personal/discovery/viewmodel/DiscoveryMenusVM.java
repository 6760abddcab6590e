package com.account.book.quanzi.personal.discovery.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import com.account.book.quanzi.personal.discovery.model.DiscoveryMenu;

import java.util.List;

/**
 * The menu pager: one list of menus per page, and the page the indicator marks.
 */
public class DiscoveryMenusVM {

    public final ObservableList<List<DiscoveryMenu>> menus = new ObservableArrayList<>();
    /**
     * Starts empty, which the binding shows as page 0.
     */
    public final ObservableField<Integer> pageIndex = new ObservableField<>();

    /**
     * Replaces the pages; a null list leaves none.
     */
    public void setMenus(List<List<DiscoveryMenu>> menuPages) {
        menus.clear();
        if (menuPages != null) {
            menus.addAll(menuPages);
        }
    }
}
