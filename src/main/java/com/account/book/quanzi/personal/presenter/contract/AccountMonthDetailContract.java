/*
 * Declares the account month detail contract. The presenter loads one account's expenses between
 * startTime and endTime and exposes items and expenses as untyped lists, which the view receives
 * through showMonthItems.
 */
package com.account.book.quanzi.personal.presenter.contract;

import com.account.book.quanzi.base.IBasePresenter;
import com.account.book.quanzi.base.IBaseView;

import java.util.List;

public interface AccountMonthDetailContract {
    interface Presenter extends IBasePresenter<View> {
        List<Object> getItems();

        void loadExpenses(String accountId, long startTime, long endTime);

        List<Object> getExpenses();
    }

    interface View extends IBaseView {
        void showMonthItems(List<Object> objects);
    }
}
