package com.account.book.quanzi.personal.presenter.contract;

import com.account.book.quanzi.base.IBasePresenter;
import com.account.book.quanzi.base.IBaseView;
import com.account.book.quanzi.personal.entity.PropertyAnalyzeEntity;
import com.account.book.quanzi.personal.views.LineViewNew;

import java.util.List;

/**
 * Contract for the property analysis screen: asset and debt lists, a trend line, a total and a
 * loading state.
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

        void drawLine(LineViewNew.Line line, double totalAssets, double totalDebts, long[] times);

        void setLoading(boolean show);

        void showTotal(double total);
    }
}
