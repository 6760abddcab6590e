/*
 * Builds an asset analysis screen in two steps. loadTrend first groups all active accounts by type
 * into counted and uncounted groups. It splits each set into assets (non-negative group sums) and
 * debts with totals, sorts them and shows the counted pair. It then posts a request to
 * "account/month/stats". On success, the monthly balances become a line chart scaled to at most
 * 100. getValue, getMonth and getChangePercentText read the unscaled values and timestamps from
 * the last response, so they need handleResponse to have run. showUncountedGroups switches the
 * view to the other pair.
 */
package com.account.book.quanzi.personal.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.account.book.quanzi.api.PropertyAnalyzeResponse;
import com.account.book.quanzi.base.BasePresenter;
import com.account.book.quanzi.network.HttpBuilder;
import com.account.book.quanzi.network.interfaces.onSuccess;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.entity.PropertyAnalyzeEntity;
import com.account.book.quanzi.personal.presenter.contract.PropertyAnalyzeContract;
import com.account.book.quanzi.personal.views.LineViewNew;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PropertyAnalyzePresenter extends BasePresenter<PropertyAnalyzeContract.View> implements PropertyAnalyzeContract.Persenter {
    private Context context;
    private List<PropertyAnalyzeResponse.Data> responses;
    /**
     * Balances from the last response, copied before scaling, so they keep the unscaled amounts.
     */
    private List<Double> values;
    public LineViewNew.Line chart;
    private Paint linePaint;
    /**
     * Largest absolute balance after repeated division by ten until it is at most 100; maxValue
     * keeps the same maximum unscaled.
     */
    public double scaledMaxValue = 0;
    public double maxValue = 0;
    /**
     * Response dates converted from seconds to milliseconds, one per chart point.
     */
    private long[] timestamps = new long[12];
    private List<AccountEntity> accounts;
    // 计入总资产
    private List<PropertyAnalyzeEntity> countedGroups;
    private List<PropertyAnalyzeEntity> countedAssets;
    private List<PropertyAnalyzeEntity> countedDebts;
    // 未计入总资产
    private List<PropertyAnalyzeEntity> uncountedGroups;
    private List<PropertyAnalyzeEntity> uncountedAssets;
    private List<PropertyAnalyzeEntity> uncountedDebts;
    private double countedAssetsTotal = 0, countedDebtsTotal = 0;
    private double uncountedAssetsTotal = 0, uncountedDebtsTotal = 0;
    //由总资产+总负债得出
    private double totalBalance=0;

    public PropertyAnalyzePresenter(Context context) {
        this.context = context;
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#f5a623"));
        linePaint.setStrokeWidth(DisplayUtil.dipToPx(context, 2.0F));
        linePaint.setAntiAlias(true);
    }

    /**
     * Linear search by type: a matching group adds this balance to its amount. Otherwise a new
     * group starts with this balance and the type's name. Example: two type 3 accounts with 100
     * and -40 give one group of 60.
     */
    private void addToGroup(AccountEntity account, List<PropertyAnalyzeEntity> groups) {
        // Groups are keyed by account type, matched against getAccountType(). The first account of
        // a type creates its group.
        for (int i = 0; i < groups.size(); i++) {
            PropertyAnalyzeEntity group = groups.get(i);
            if (group.getAccountType() == account.getType()) {
                group.setAmount(group.getAmount() + account.getBalance());
                return;
            }
        }
        // 还没包含这个type
        groups.add(new PropertyAnalyzeEntity(account.getBalance(), account.getType(), AccountTypeController.getInstance().findEntity(account.getType()).getName()));
    }

    private void loadAccountGroups() {
        AccountDAOImpl dao = new AccountDAOImpl(context);
        accounts = dao.getAllActive();
        countedAssets = new ArrayList<>();
        countedDebts = new ArrayList<>();
        uncountedAssets = new ArrayList<>();
        uncountedDebts = new ArrayList<>();
        countedGroups = new ArrayList<>();
        uncountedGroups = new ArrayList<>();
        countedAssetsTotal = 0;
        countedDebtsTotal = 0;
        uncountedAssetsTotal = 0;
        uncountedDebtsTotal = 0;
        // Everything is reset first, so repeated loads do not add onto earlier totals.
        totalBalance = 0;
        // With no accounts, all lists stay empty and showTotal and setHasUncountedGroups are not
        // called. The empty counted groups are still shown.
        if (accounts != null && accounts.size() > 0) {
            for (AccountEntity account : accounts) {
                totalBalance=totalBalance+account.getBalance();
                if (account.isCounted()) {
                    addToGroup(account, countedGroups);
                } else {
                    addToGroup(account, uncountedGroups);
                }
            }
            for (PropertyAnalyzeEntity group : countedGroups) {
                // The test is on the group's net sum, not on each account. Example: 100 and -150
                // of one type make a -50 group, which is filed as a debt.
                if (group.getAmount() >= 0) {
                    countedAssets.add(group);
                    countedAssetsTotal += group.getAmount();
                } else {
                    countedDebts.add(group);
                    countedDebtsTotal += group.getAmount();
                }
            }
            for (PropertyAnalyzeEntity group : uncountedGroups) {
                if (group.getAmount() >= 0) {
                    uncountedAssets.add(group);
                    uncountedAssetsTotal += group.getAmount();
                } else {
                    uncountedDebts.add(group);
                    uncountedDebtsTotal += group.getAmount();
                }
            }
            if (mView != null) {
                mView.showTotal(totalBalance);
            }
            if (mView != null) {
                mView.setHasUncountedGroups(uncountedAssets.size() > 0 || uncountedDebts.size() > 0);
            }
        }
        sortGroups();
        showCountedGroups();
    }

    /**
     * Assets are sorted largest first and debts most negative first. Example: debts of -20 and
     * -500 are listed as -500, -20.
     */
    private void sortGroups() {
        Comparator<PropertyAnalyzeEntity> descendingComparator = new Comparator<PropertyAnalyzeEntity>() {
            @Override
            public int compare(PropertyAnalyzeEntity o1, PropertyAnalyzeEntity o2) {
                return Double.compare(o2.getAmount(), o1.getAmount());
            }
        };
        Comparator<PropertyAnalyzeEntity> ascendingComparator = new Comparator<PropertyAnalyzeEntity>() {
            @Override
            public int compare(PropertyAnalyzeEntity o1, PropertyAnalyzeEntity o2) {
                return Double.compare(o1.getAmount(), o2.getAmount());
            }
        };
        Collections.sort(countedAssets, descendingComparator);
        Collections.sort(countedDebts, ascendingComparator);
        Collections.sort(uncountedAssets, descendingComparator);
        Collections.sort(uncountedDebts, ascendingComparator);
    }

    private void handleResponse() {
        // An empty response returns early, leaving values and the chart from any earlier response
        // in place.
        if (responses.size() == 0) {
            return;
        }
        values = new ArrayList<>();
        scaledMaxValue = 0;
        maxValue = 0;
        for (int i = 0; i < responses.size(); i++) {
            PropertyAnalyzeResponse.Data data = responses.get(i);
            if (Math.abs(data.balance) > scaledMaxValue) {
                scaledMaxValue = Math.abs(data.balance);
                maxValue = Math.abs(data.balance);
            }
            timestamps[i] = data.date*1000L;
            values.add(data.balance);
        }
        MyLog.verbose("PropertyAnalyzePresente", "maxvalue: " + scaledMaxValue + "-----" + maxValue);
        scaleResponseValues();
        updateChart();
    }

    private void updateChart() {
        // Reads exactly twelve entries, after scaling, truncated to int.
        int[] values = new int[12];
        for (int i = 0; i < 12; i++) {
            values[i] = (int) responses.get(i).balance;
        }
        chart = new LineViewNew.Line(linePaint, values);
        if (mView != null) {
            mView.drawLine(chart, scaledMaxValue, maxValue,timestamps);
        }

    }

    // scales the balances down by powers of ten until the maximum fits within 100
    private void scaleResponseValues() {
        // Example: a maximum of 2500 becomes 250, then 25, with ratio 100, so a balance of 1830 is
        // stored as Math.round(18.3) = 18. This overwrites the balances in responses, while values
        // keeps the originals.
        if (scaledMaxValue <= 100) {
            return;
        }
        int ratio = 1;
        while (scaledMaxValue > 100) {
            scaledMaxValue /= 10;
            ratio *= 10;
        }
        MyLog.verbose("PropertyAnalyzePresente", "ratio: " + maxValue / scaledMaxValue + "------" + ratio);
        for (PropertyAnalyzeResponse.Data data : responses) {
            data.balance = Math.round((float) data.balance / ratio);
        }
    }

    @Override
    public int getMonth(int x) {
        return DateUtils.getMonth(timestamps[x]);
    }

    @Override
    public void loadTrend() {
        loadAccountGroups();
        // Account groups are shown at once. The trend is drawn only when the request succeeds, and
        // until then responses stays null.
        new HttpBuilder("account/month/stats")
                .setResponseType(PropertyAnalyzeResponse.class)
                .setSuccessListener(new onSuccess<PropertyAnalyzeResponse>() {
                    @Override
                    public void onSuccess(PropertyAnalyzeResponse response) {
                        MyLog.verbose("PropertyAnalyzePresente", response.toString());
                        responses = response.data;
                        handleResponse();
                    }
                })
                .post();
    }

    @Override
    public Double getValue(int position) {
        // position indexes the response order, the same as timestamps.
        return values.get(position);
    }

    public void showCountedGroups() {
        if (mView != null) {
            mView.showAssetsAndLiabilities(countedAssets, countedAssetsTotal, countedDebts, countedDebtsTotal);
        }
    }

    /**
     * Position 0 never gets a text. Otherwise the percent is the change divided by the previous
     * value's magnitude, times 100, truncated toward zero, using unscaled values. Example: -111
     * then 111 gives "比上月+200%". Only an exactly zero previous value returns the empty text; there
     * is no 0.01 tolerance here.
     */
    public String getChangePercentText(int position){
        String changeText="";
        if (position==0){
            return changeText;
        }
       double lastBalance = values.get(position-1);
        //-----------判断逻辑----------//
        //1.lastBalance=0,        currentBalance=0,    显示""
        //2.lastBalance=0,        currentBalance=111,  显示""
        //3.lastBalance=-111,     currentBalance=111,  显示百分比"+200%"
        //4.lastBalance=111,      currentBalance=-111, 显示百分比"-200%"
        //5.lastBalance=-111,     currentBalance=-111, 显示""
        //6.lastBalance=111,      currentBalance=111,  显示""
        if (lastBalance==0 && values.get(position)==0){
            return changeText;
        }else if (lastBalance==0 && values.get(position)!=0){
            return changeText;
        }
        int percentNum= (int) (((values.get(position)-lastBalance)/Math.abs(lastBalance))*100);

        if (percentNum>=0){
            if (percentNum==0){
                return changeText;
            }else {
                changeText="比上月"+"+"+percentNum+"%";
                return changeText;
            }
        }else {
            changeText="比上月"+percentNum+"%";
        }

        return changeText;
    }

    @Override
    public void showUncountedGroups() {
        if (mView != null) {
            mView.showAssetsAndLiabilities(uncountedAssets, uncountedAssetsTotal, uncountedDebts, uncountedDebtsTotal);
        }
    }

    @Override
    public boolean hasResponseData() {
        // False before the first successful response, and also when the response held no entries.
        return responses != null && responses.size() > 0;
    }
}
