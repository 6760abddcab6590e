/*
 * Declares what the expense detail presenter can call on its view. It covers setting the icon,
 * name, creator and associate texts, choosing between incoming and outgoing layouts that name
 * either the associate or the creator, and hiding or greying the remark, cost, creator and account
 * rows. The interface is package-private, so only code in this package can implement it.
 */
package com.account.book.quanzi.personal.expensedetail;

import com.account.book.quanzi.base.IBaseView;

public class ExpenseDetailContract {

    interface View extends IBaseView {

        public void showOutAccountWithAssociate(String title);

        public void setExpenseIcon(int icon);

        public void setExpenseName(int nameResId);

        public void showInAccountWithAssociate(String title);

        public void setCreatorTitle(String userName);

        public void showInAccountWithCreator(String title);

        public void showOutAccountWithCreator(String title);

        public void setAssociateName(String associateName);

        public void hideRemarkLayout();

        public void hideCostLayout();

        public void greyOutAccountRow();

        public void hideCreatorRow();

        public void showSingleAccount();

        public void hideAccountRows();

        public void showTransferAccounts();


    }
}
