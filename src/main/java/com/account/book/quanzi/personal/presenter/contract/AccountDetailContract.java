/*
 * Declares the calls between the account detail screen and its presenter. The presenter loads,
 * reloads and saves an account and formats balance, attribute, per-position change and quota
 * texts. The view is told to clear, list years, show account name and card number, switch view
 * mode and draw a trend line.
 */
package com.account.book.quanzi.personal.presenter.contract;

import com.account.book.quanzi.base.IBasePresenter;
import com.account.book.quanzi.base.IBaseView;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.presenter.AccountDetailPresenter;
import com.account.book.quanzi.personal.views.LineViewNew;

import java.util.List;

public interface AccountDetailContract {
    interface Presenter extends IBasePresenter<View> {
        void loadAccount();

        double getMonthBalance(int position);

        String getBalanceText();

        String getAttributeText();

        String getChangePercentText(int position);

        String getQuotaText();

        String getAccountUuid();

        void saveAccount();

        /**
         * Returns the account, unlike loadAccount, which returns nothing.
         */
        AccountEntity reloadAccount();
    }

    interface View extends IBaseView {
        void clearData();

        void showYears(List<AccountDetailPresenter.YearObject> yearObjects);

        void showAccountInfo(String accountName, String cardNo);

        /**
         * The mode is a plain int, and this contract defines no constants for it.
         */
        void setViewMode(int mode);

        /**
         * Draws the trend line with its scaled and unscaled maximum; times travels alongside the
         * line.
         */
        void drawLine(LineViewNew.Line line, double scaledMax, double max, long[] times);
    }
}
