/*
 * Declares the account map detail contract. The presenter offers region lists ordered by value, by
 * time, or by type and then value, plus showSortedRegions. The view only receives a list of
 * RegionItem to display.
 */
package com.account.book.quanzi.personal.presenter.contract;

import com.account.book.quanzi.base.IBasePresenter;
import com.account.book.quanzi.base.IBaseView;
import com.account.book.quanzi.utils.map.RegionItem;

import java.util.List;

public interface AccountMapDetailContract {
    interface Presenter extends IBasePresenter<View> {
        void showSortedRegions();

        List<RegionItem> sortRegionsByValue();

        List<RegionItem> sortRegionsByTime();

        List<RegionItem> sortRegionsByTypeAndValue();
    }

    interface View extends IBaseView {
        void showRegions(List<RegionItem> regionItems);
    }
}
