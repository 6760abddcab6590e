/*
 * Runs a keyword search over one book's expenses and turns the hits into data for the view. search
 * queries ExpenseDAOImpl. toAccountExpenses copies each ExpenseEntity into an AccountExpenseEntity
 * and totals income and expense for the summary. buildMListObjects then fills two shared lists:
 * mListObjects keeps the entries in query order with a date header before each new day, and mlist
 * holds the same entries sorted by cost, highest first. showByDate and showByCost pass one of
 * these lists to the view, so they show the last successful search and pass empty lists before the
 * first one.
 */
package com.account.book.quanzi.personal.presenter;

import android.content.Context;

import com.account.book.quanzi.base.BasePresenter;
import com.account.book.quanzi.personal.controller.AccountDetailController;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.presenter.contract.SearchExpenseContract;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SearchExpensePresenter extends BasePresenter<SearchExpenseContract.View> implements SearchExpenseContract.Persenter{

    private ExpenseDAOImpl db;

    /**
     * Raw rows from the last non-blank search, replaced on every such search.
     */
    private List<ExpenseEntity> searchList;

    private Context context;

    /**
     * Flat list for the date view, with AccountDetailController.DataObject headers mixed among
     * AccountExpenseEntity rows; buildMListObjects clears and rebuilds it.
     */
    private List<Object> mListObjects = new ArrayList<>();
    /**
     * The same entries without headers, kept sorted by cost for the cost view and copied out by
     * copyAccountExpenses.
     */
    private List<AccountExpenseEntity> mlist = new ArrayList<>();

    public SearchExpensePresenter(Context context) {
        this.context = context;
        db = new ExpenseDAOImpl(this.context);
    }

    /**
     * Rebuilds both shared lists from list and returns mListObjects itself, not a copy, so a later
     * rebuild changes the list the view already holds. A null list shows the empty state and
     * leaves both lists empty.
     */
    private List<Object> buildMListObjects(List<AccountExpenseEntity> list) {
        String lastKey = null;
        mlist.clear();
        mListObjects.clear();
        if (list != null) {
            mView.setEmptyVisible(false);
        } else {
            mView.setEmptyVisible(true);
        }

        if (list != null) {
            for (Iterator<AccountExpenseEntity> it = list.iterator(); it.hasNext(); ) {
                AccountExpenseEntity expense = it.next();
                mlist.add(expense);

                // a date header starts each run of entries from the same day
                String key = DateUtils.formatCompactDate(expense.getCreateTime() / 1000L);
                // A header is added only when the compact day key differs from the previous
                // entry's key, so entries must arrive grouped by day. For example, days A, B, A
                // give three headers.
                if (!key.equals(lastKey)) {
                    AccountDetailController.DataObject object = new AccountDetailController.DataObject();
                    // The date formatters receive createTime divided by 1000, while getYear,
                    // getMonth and getDayOfMonth receive the raw createTime.
                    object.dateText = DateUtils.formatMonthDayCn(expense.getCreateTime() / 1000L);
                    object.year = DateUtils.getYear(expense.getCreateTime());
                    object.month = DateUtils.getMonth(expense.getCreateTime());
                    object.day = DateUtils.getDayOfMonth(expense.getCreateTime());
                    mListObjects.add(object);
                }
                mListObjects.add(expense);
                lastKey = key;
            }

            // This sorts only mlist, so mListObjects keeps the query order and its headers.
            sortByCost();
        }
        return mListObjects;
    }

    /**
     * Copies each search row and, as a side effect, sends the summary to the view. Only rows with
     * action 0 count toward the totals: type 1 adds to income and type 0 to expense. Other rows
     * are copied but not totalled, yet they still count in the size string. For example, rows
     * (type 1, cost 50), (type 0, cost 20) and (type 0, action 1, cost 5) give count 3, income 50
     * and expense 20.
     */
    private List<AccountExpenseEntity> toAccountExpenses(List<ExpenseEntity> list) {
        List<AccountExpenseEntity> result = new ArrayList<>();
        String totalSumStr = "" + list.size();
        double totalIncome = 0, totalExpense = 0;
        for (ExpenseEntity expense : list) {
            if (expense.getType() == 1 && expense.getAction() == 0) {
                totalIncome += expense.getCost();
            } else if (expense.getType() == 0 && expense.getAction() == 0) {
                totalExpense += expense.getCost();
            }

            AccountExpenseEntity obj = new AccountExpenseEntity();
            obj.setAccountName(expense.getAccountName());
            obj.setUuid(expense.getUuid());
            obj.setCategoryIcon(expense.getCategoryIcon());
            obj.setType(expense.getType());
            obj.setAccountUuid(expense.getAccountUuid());
            obj.setAction(expense.getAction());
            obj.setCost(expense.getCost());
            obj.setCreateTime(expense.getCreateTime());
            obj.setCategoryName(expense.getCategoryName());
            result.add(obj);
        }
        mView.showSummary(totalSumStr, DecimalFormatUtil.format(totalIncome), DecimalFormatUtil.format(totalExpense));
        return result;
    }

    /**
     * Compares rhs to lhs to get descending cost. Collections.sort is stable, so entries with
     * equal cost keep their order.
     */
    private void sortByCost() {
        Comparator<AccountExpenseEntity> comparator = new Comparator<AccountExpenseEntity>() {
            @Override
            public int compare(AccountExpenseEntity lhs, AccountExpenseEntity rhs) {
                return Double.compare(rhs.getCost(), lhs.getCost());
            }
        };
        Collections.sort(mlist, comparator);
    }

    public void showByDate() {

        mView.showItems(mListObjects);

    }

    /**
     * A blank keyword only calls setLoadingVisible(true) and leaves the earlier results in place.
     * Otherwise the query runs on the calling thread. With hits, the view gets the date-grouped
     * list. With no hits, only the empty state is shown, so mlist and mListObjects still hold the
     * previous search's data.
     */
    public void search(String keyword, String bookId) {

        if (!StringUtils.isBlank(keyword)) {
            mView.setLoadingVisible(false);
            searchList = db.searchExpenses(keyword, bookId);
            if (searchList.size() > 0) {
                mView.setEmptyVisible(false);
                mView.showResults(buildMListObjects(toAccountExpenses(searchList)));
            } else {
                mView.setEmptyVisible(true);
            }
        } else {
            mView.setLoadingVisible(true);
        }
    }

    public void showByCost() {
        mView.showAllItems(copyAccountExpenses());
    }


    /**
     * Returns a new list holding the same entity objects as mlist, so the view can reorder it
     * without changing mlist, although the entities themselves are shared.
     */
    public List<Object> copyAccountExpenses(){
        List<Object> list = new ArrayList<>();
        for (AccountExpenseEntity entity : mlist) {
            list.add(entity);
        }
        return list;
    }
}
