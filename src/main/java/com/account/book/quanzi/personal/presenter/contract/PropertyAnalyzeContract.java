package com.account.book.quanzi.personal.presenter.contract;

import com.account.book.quanzi.base.IBasePresenter;
import com.account.book.quanzi.base.IBaseView;
import com.account.book.quanzi.personal.entity.PropertyAnalyzeEntity;
import com.account.book.quanzi.personal.views.LineViewNew;

import java.util.List;

/**
 * Contract for the property analysis screen: asset and debt lists, a trend line, a total and
 * whether any uncounted group exists.
 */
public interface PropertyAnalyzeContract {
    interface Persenter extends IBasePresenter<View> {
        int getMonth(int x);

        void loadTrend();

        Double getValue(int position);

        void showUncountedGroups();

        boolean hasResponseData();
    }

    interface View extends IBaseView {
        /**
         * Each sum is passed in next to its list rather than being computed from it here.
         */
        void showAssetsAndLiabilities(List<PropertyAnalyzeEntity> assets, double assetSum,
                                      List<PropertyAnalyzeEntity> debts, double debtSum);

        void drawLine(LineViewNew.Line line, double scaledMax, double max, long[] times);

        void setHasUncountedGroups(boolean hasUncounted);

        void showTotal(double total);
    }
}
