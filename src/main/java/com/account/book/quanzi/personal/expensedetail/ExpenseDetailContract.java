package com.account.book.quanzi.personal.expensedetail;

import com.account.book.quanzi.base.IBaseView;

/**
 * Contract for the expense detail screen; the View interface is visible only within this package.
 */
public class ExpenseDetailContract {

    interface View extends IBaseView {

        public void setCreatorId(String user_id);

        public void setExpenseIcon(int icon);

        /**
         * Takes an int, unlike the other name setters, which take strings.
         */
        public void setExpenseName(int expenseName);

        /**
         * The parameter is named expenseName, but it carries the value for setExpenseId2.
         */
        public void setExpenseId2(String expenseName);

        public void setCreatorTitle(String userName);

        public void setBookName(String bookName);

        public void setCategoryName(String categoryName);

        public void setAssociateName(String associateName);

        public void showDatePicker();

        public void showEditPage();

        public void finishView();

        public void refreshView();

        public void hideDeleteButton();

        public void hideUpdateButton();

        public void showLoading();


    }
}
