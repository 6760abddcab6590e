/*
 * Declares what SearchExpensePresenter calls on its view. It passes a summary with the count and
 * formatted totals as strings, and lists that mix date headers with entries. It also toggles the
 * empty and loading states.
 */
package com.account.book.quanzi.personal.presenter.contract;

import com.account.book.quanzi.base.IBasePresenter;
import com.account.book.quanzi.base.IBaseView;

import java.util.List;

public interface SearchExpenseContract {
    /**
     * Adds nothing beyond IBasePresenter, so search and the show methods are reached only through
     * SearchExpensePresenter itself.
     */
    interface Persenter extends IBasePresenter<View> {}

    interface View extends IBaseView {
        void showSummary(String expenseCount, String totalIncome, String totalExpense);
        void showResults(List<Object> objects);
        void setEmptyVisible(boolean show);
        void showItems(List<Object> objects);
        void setLoadingVisible(boolean show);
        void showAllItems(List<Object> objects);
    }
}
