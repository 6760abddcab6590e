/*
 * Loads an account's entries in a time range and builds one mixed list for the view, with a day
 * header ahead of each day's entries. Each header is an AccountDetailController.DataObject
 * carrying the date text and that day's income and expense. A second list holds the same entries.
 * It is sorted after the view receives the items: income first by descending cost, then expense by
 * ascending cost. getExpenses hands out a copy of it. loadExpenses resets all of this state, so it
 * can be called again for another range.
 */
package com.account.book.quanzi.personal.presenter;

import android.content.Context;

import com.account.book.quanzi.base.BasePresenter;
import com.account.book.quanzi.personal.controller.AccountDetailController;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.presenter.contract.AccountMonthDetailContract;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountMonthDetailPresenter extends BasePresenter<AccountMonthDetailContract.View> implements AccountMonthDetailContract.Presenter {
    /**
     * Mixes DataObject headers and AccountExpenseEntity rows in display order.
     */
    private List<Object> items = new ArrayList<>();
    private List<AccountExpenseEntity> expenses = new ArrayList<>();
    private long startTime;
    private long endTime;
    private String accountId;
    private IAccountExpenseDAO expenseDAO;
    /**
     * Date key of the last entry added. A header is created only when an entry's key differs from
     * it.
     */
    private String lastDateKey = null;

    public AccountMonthDetailPresenter(Context context) {
        expenseDAO = new AccountExpenseDAOImpl(context);
    }

    // inserts a day header with that day's totals before the first entry of each day
    private void addWithDateHeaders(List<AccountExpenseEntity> daos) {
        if (daos == null) {
            return;
        }
        for (AccountExpenseEntity dao : daos) {
            expenses.add(dao);
            // Headers are added on changes between consecutive entries, so days are grouped only
            // if the query returns each day's entries next to each other.
            String date = DateUtils.formatCompactDate(dao.getCreateTime() / 1000);
            if (!date.equals(lastDateKey)) {
                lastDateKey = date;
                AccountDetailController.DataObject dataObject = new AccountDetailController.DataObject();
                dataObject.dateText = DateUtils.formatMonthDayCn(dao.getCreateTime() / 1000);
                dataObject.year = DateUtils.getYear(dao.getCreateTime());
                dataObject.month = DateUtils.getMonth(dao.getCreateTime());
                dataObject.day = DateUtils.getDayOfMonth(dao.getCreateTime());
                // The day's range runs from the parsed start of the date to that start plus
                // getOneDayMillis() minus 1. The sums use the accountId field, which loadExpenses
                // sets before calling this method.
                long dayStart = DateUtils.parseDateToMillis(DateUtils.formatDate(dataObject.year, dataObject.month, dataObject.day));
                long dayEnd = DateUtils.parseDateToMillis(DateUtils.formatDate(dataObject.year, dataObject.month, dataObject.day)) + DateUtils.getOneDayMillis() - 1;
                dataObject.expense = expenseDAO.sumCostInRange(accountId, dayStart, dayEnd, 0);
                dataObject.income = expenseDAO.sumCostInRange(accountId, dayStart, dayEnd, 1);
                items.add(dataObject);
            }
            items.add(dao);
        }
    }

    @Override
    public List<Object> getItems() {
        return items;
    }

    @Override
    public void loadExpenses(String accountId, long startTime, long endTime) {
        this.accountId = accountId;
        this.startTime = startTime;
        this.endTime = endTime;
        // Without these resets a second load would append to the old rows. A stale lastDateKey
        // could also drop the first header when the new range starts on the day the old one ended.
        items.clear();
        expenses.clear();
        lastDateKey = null;
        addWithDateHeaders(expenseDAO.queryByAccountInRange(accountId, startTime, endTime));
        MyLog.verbose("AccountMonthDetailPrese", items.toString());
        if (mView != null) {
            mView.showMonthItems(items);
        }
        // Sorting expenses leaves items untouched, because the two are separate lists. Example:
        // income of 80 and 30 with expenses of 40 and 10 ends as 80, 30, 10, 40.
        Collections.sort(expenses, new Comparator<AccountExpenseEntity>() {
            @Override
            public int compare(AccountExpenseEntity o1, AccountExpenseEntity o2) {
                // 入账的情况
                if (o1.getType()==1 && o2.getType()==1){
                    if (o1.getCost()>o2.getCost()){
                        return -1;
                    }else if (o1.getCost()<o2.getCost()){
                        return 1;
                    }
                    return 0;
                }
                if (o1.getType()==1 && o2.getType()==0){
                    return -1;
                }
                if (o1.getType()==0 && o2.getType()==1){
                    return 1;
                }
                if (o1.getCost()>o2.getCost()){
                    return 1;
                }else if (o1.getCost()<o2.getCost()){
                    return -1;
                }
                return 0;
            }
        });
    }

    @Override
    public List<Object> getExpenses() {
        // A new list each call, so callers can change it without reordering expenses.
        List<Object> daos=new ArrayList<>();
        for (AccountExpenseEntity dao:expenses){
            daos.add(dao);
        }
        return daos;
    }
}
