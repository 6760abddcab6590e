/*
 * Reorders a list of map regions in place: by cost descending, by creation time descending, or by
 * type and then cost. Each method sorts the list given to the constructor and returns or shows
 * that same list, so each sort replaces the order left by the one before.
 */
package com.account.book.quanzi.personal.presenter;

import com.account.book.quanzi.base.BasePresenter;
import com.account.book.quanzi.personal.presenter.contract.AccountMapDetailContract;
import com.account.book.quanzi.utils.map.RegionItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountMapDetailPresenter extends BasePresenter<AccountMapDetailContract.View> implements AccountMapDetailContract.Presenter {

    private List<RegionItem> regions;

    /**
     * The list is kept by reference, so the sorts below reorder the caller's list too.
     */
    public AccountMapDetailPresenter(List<RegionItem> regions) {
        this.regions = regions;
    }

    @Override
    public void showSortedRegions() {
        // Same ordering as sortRegionsByValue, but the result is handed to the view instead of
        // returned.
        Collections.sort(regions, new Comparator<RegionItem>() {
            @Override
            public int compare(RegionItem o1, RegionItem o2) {
                if (o1.getCost() > o2.getCost()) {
                    return -1;
                }
                return o1.getCost() < o2.getCost() ? 1 : 0;
            }
        });
        mView.showRegions(regions);
    }

    @Override
    public List<RegionItem> sortRegionsByValue() {

        Collections.sort(regions, new Comparator<RegionItem>() {
            @Override
            public int compare(RegionItem o1, RegionItem o2) {
                if (o1.getCost() > o2.getCost()) {
                    return -1;
                }
                return o1.getCost() < o2.getCost() ? 1 : 0;
            }
        });

        return regions;
    }

    @Override
    public List<RegionItem> sortRegionsByTime() {
        // Newest first.
        Collections.sort(regions, new Comparator<RegionItem>() {
            @Override
            public int compare(RegionItem o1, RegionItem o2) {
                if (o1.getCreateTime() > o2.getCreateTime()) {
                    return -1;
                }
                return o1.getCreateTime() < o2.getCreateTime() ? 1 : 0;
            }
        });
        return regions;
    }

    @Override
    public List<RegionItem> sortRegionsByTypeAndValue() {
        // Type 1 regions come before type 0. Type 1 regions run from largest to smallest cost, and
        // type 0 regions from smallest to largest. Example: type 1 costs 50 and 20 with type 0
        // costs 30 and 5 sort as 50, 20, 5, 30. Any other pair of types falls through to ascending
        // cost.
        Collections.sort(regions, new Comparator<RegionItem>() {
            @Override
            public int compare(RegionItem o1, RegionItem o2) {
                // 入账的情况
                if (o1.getType() == 1 && o2.getType() == 1) {
                    if (o1.getCost() > o2.getCost()) {
                        return -1;
                    }
                    return o1.getCost() < o2.getCost() ? 1 : 0;
                }
                if (o1.getType() == 1 && o2.getType() == 0) {
                    return -1;
                }
                if (o1.getType() == 0 && o2.getType() == 1) {
                    return 1;
                }
                if (o1.getCost() > o2.getCost()) {
                    return 1;
                }
                return o1.getCost() < o2.getCost() ? -1 : 0;
            }
        });
        return regions;
    }
}
