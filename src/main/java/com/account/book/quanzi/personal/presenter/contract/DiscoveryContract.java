/*
 * Declares the discovery screen contract. The presenter adds nothing to IBasePresenter, and the
 * view can show a list of DiscoveryResponse banners or clear them.
 */
package com.account.book.quanzi.personal.presenter.contract;

import com.account.book.quanzi.base.IBasePresenter;
import com.account.book.quanzi.base.IBaseView;
import com.account.book.quanzi.personal.api.DiscoveryResponse;

import java.util.List;

public interface DiscoveryContract {
    interface Presenter extends IBasePresenter<View> {}

    interface View extends IBaseView {
        void showBanners(List<DiscoveryResponse.Banner> banners);

        void clearBanners();
    }
}
