/*
 * Loads one account by its id and feeds a detail view with the account's name and card number, a
 * twelve-point balance line and per-year income and expense summaries. loadAccount must run first,
 * because it sets the account field that every getter and saveAccount dereference. It also fills
 * monthBoundaries and monthBalances, which getMonth, getMonthBalance and getChangePercentText
 * later read by position 0 to 11. The balance line is rebuilt backwards from today's balance by
 * undoing each month's income and expense. saveAccount writes the account back, posts an
 * UpdateAccountEvent, tracks the settings and starts a network sync.
 */
package com.account.book.quanzi.personal.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.base.BasePresenter;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.controller.AccountAttributeController;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.presenter.contract.AccountDetailContract;
import com.account.book.quanzi.personal.views.LineViewNew;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.MyLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountDetailPresenter extends BasePresenter<AccountDetailContract.View> implements AccountDetailContract.Presenter {
    private Context context;
    public DataDAO dataDAO;
    public IAccountDAO accountDAO;
    public AccountEntity account = null;
    /**
     * Chart instants, oldest first: index 11 is the moment of loading, index 10 is one second
     * before the current month began, and each lower index is one second before the start of an
     * earlier month.
     */
    private long[] monthBoundaries = new long[12];
    /**
     * Unscaled balance at each instant of monthBoundaries, with the same indexing.
     */
    private double[] monthBalances = new double[12];
    /**
     * Largest absolute balance after repeated division by ten until it is at most 100; maxBalance
     * keeps the same maximum unscaled, and both are passed to the view with the line.
     */
    public double scaledMaxBalance = 0;
    public double maxBalance = 0;
    private String accountId;
    private Paint linePaint;
    private IAccountExpenseDAO expenseDAO;
    /**
     * One second before the start of the month that precedes monthBoundaries[0];
     * getChangePercentText uses it for position 0.
     */
    private long currentMonthStart;

    public AccountDetailPresenter(Context context, String accountId) {
        this.context = context;
        this.dataDAO = new DataDAO(context);
        this.accountDAO = new AccountDAOImpl(context);
        this.accountId = accountId;
        this.expenseDAO = new AccountExpenseDAOImpl(context);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#FFB544"));
        linePaint.setStrokeWidth(DisplayUtil.dipToPx(context, 2.0F));
        linePaint.setAntiAlias(true);
    }

    private void loadLineChart() {
        // The boundaries must exist before the series is built, since each month's sums are taken
        // between consecutive entries of monthBoundaries.
        computeMonthBoundaries();
        int[] values = buildBalanceSeries();
        for (int value : values) {
            MyLog.verbose("AccountDetailPresenter", "value: " + value);
        }
        LineViewNew.Line chartLine = new LineViewNew.Line(linePaint, values);
        if (mView != null) {
            mView.drawLine(chartLine, scaledMaxBalance, maxBalance, monthBoundaries);
        }
    }

    /**
     * For i from 0 to 11 it steps back i months from now, moves to the first of that month at
     * 00:00:00 and subtracts 1000 ms. Example: loading in March fills index 10 with one second
     * before the start of March, index 0 with one second before the start of May of the year
     * before, and currentMonthStart with one second before the start of that April.
     */
    private void computeMonthBoundaries() {
        monthBoundaries[11] = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            Calendar instance = Calendar.getInstance();
            instance.add(Calendar.MONTH, -i);
            instance.set(Calendar.DAY_OF_MONTH, 1);
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            if (i < 11) {
                monthBoundaries[10 - i] = instance.getTimeInMillis() - 1000;
            } else {
                currentMonthStart = instance.getTimeInMillis() - 1000;
            }
        }
    }

    /**
     * Works backwards from today: the balance at each earlier boundary is the later one minus that
     * month's income plus its expense. Example: a balance of 1000 now, with 200 income and 50
     * expense since the last month-end, gives 1000 - 200 + 50 = 850 at index 10.
     */
    private int[] buildBalanceSeries() {
        int[] values = new int[12];
        // values is chained from its own int-truncated entries and is used only for drawing, while
        // monthBalances keeps the double amounts.
        values[11] = (int) account.getBalance();
        monthBalances[11] = account.getBalance();
        scaledMaxBalance = Math.abs(account.getBalance());
        maxBalance = scaledMaxBalance;
        // walk back month by month: type 1 is income, type 0 is expense
        for (int i = 10; i >= 0; i--) {
            double income = expenseDAO.sumCostInRange(account.getUuid(), monthBoundaries[i], monthBoundaries[i + 1], 1);
            double expense = expenseDAO.sumCostInRange(account.getUuid(), monthBoundaries[i], monthBoundaries[i + 1], 0);
            values[i] = (int) (values[i + 1] - income + expense);
            monthBalances[i] = monthBalances[i + 1] - income + expense;
            if (Math.abs(monthBalances[i]) > scaledMaxBalance) {
                scaledMaxBalance = Math.abs(monthBalances[i]);
                maxBalance = Math.abs(monthBalances[i]);
            }
            MyLog.verbose("AccountDetailPresenter", "startTime: " + values[i] + ", endTime: " + values[i + 1] + ", income: " + income + ", expense: " + expense);
        }
        // When the largest magnitude is already at most 100, the ints are drawn without scaling.
        if (scaledMaxBalance <= 100) {
            return values;
        }
        // scale the values down by powers of ten until the maximum fits within 100
        int ratio = 1;
        // Example: a maximum of 12345 becomes 1234.5, then 123.45, then 12.345, with ratio 1000,
        // so 12345 is drawn as 12 and 4600 as 5. monthBalances is left unscaled.
        while (scaledMaxBalance > 100) {
            scaledMaxBalance /= 10;
            ratio *= 10;
        }
        MyLog.verbose("AccountDetailPresenter", "ratio: " + maxBalance / scaledMaxBalance + "------" + ratio);
        for (int i = 0; i < 12; i++) {
            values[i] = Math.round((float) values[i] / ratio);
        }
        return values;
    }

    public int getMonth(int x) {
        return DateUtils.getMonth(monthBoundaries[x]);
    }

    /**
     * Splits the account's entries into runs of equal year and month in list order, then merges
     * consecutive runs of the same year. Each run's totals are sums over a time range, not over
     * its own entries. The range ends at the run's first entry time and starts 1 ms after the
     * first entry of the following run. The final run starts at the last entry's time. Example,
     * for a list ordered newest first: times 300 and 200 in one month and 100 in the month before
     * give the first run the range 101 to 300.
     */
    private void loadYearSummaries() {
        List<MonthObject> mmyyMonth = new ArrayList<>();
        // Starting at 0 makes the first entry open a run, provided DateUtils never returns 0 for
        // its year.
        int preMonth = 0, preYear = 0;
        List<AccountExpenseEntity> allDaos = expenseDAO.getByAccount(account.getUuid());
        if (allDaos.size() == 0) {
            if (mView != null) {
                mView.clearData();
            }
            return;
        }
        for (int i = 0; i < allDaos.size(); i++) {
            MyLog.verbose("AccountDetailPresenter", DateUtils.formatDateWithRelativeDay(allDaos.get(i).getCreateTime() / 1000));
            long time = allDaos.get(i).getCreateTime();
            int curYear = DateUtils.getYear(time);
            int curMonth = DateUtils.getMonth(time);
            if (curYear != preYear || curMonth != preMonth) {
                if (mmyyMonth.size() > 0) {
                    MonthObject monthObj = mmyyMonth.get(mmyyMonth.size() - 1);
                    monthObj.income = expenseDAO.sumCostInRange(account.getUuid(), time + 1, monthObj.endTime, 1);
                    monthObj.expense = expenseDAO.sumCostInRange(account.getUuid(), time + 1, monthObj.endTime, 0);
                    monthObj.startTime = time + 1;
                }
                MonthObject monthObj = new MonthObject();
                monthObj.year = curYear;
                monthObj.month = curMonth;
                monthObj.endTime = time;
                mmyyMonth.add(monthObj);
                preYear = curYear;
                preMonth = curMonth;
            }
        }
        if (mmyyMonth.size() > 0) {
            MonthObject monthObj = mmyyMonth.get(mmyyMonth.size() - 1);
            AccountExpenseEntity entity = allDaos.get(allDaos.size() - 1);
            monthObj.income = expenseDAO.sumCostInRange(account.getUuid(), entity.getCreateTime(), monthObj.endTime, 1);
            monthObj.expense = expenseDAO.sumCostInRange(account.getUuid(), entity.getCreateTime(), monthObj.endTime, 0);
            monthObj.startTime = entity.getCreateTime();
        }
        MyLog.verbose("AccountDetailPresenter", mmyyMonth.toString());
        List<YearObject> yearList = new ArrayList<>();
        for (int j = 0; j < mmyyMonth.size(); j++) {
            MonthObject month = mmyyMonth.get(j);
            // The j > 0 test keeps yearList.get off the empty list. A run joins the last year only
            // when the years match, so years follow the order of the runs.
            if (j > 0 && month.year == yearList.get(yearList.size() - 1).year) {
                yearList.get(yearList.size() - 1).months.add(month);
            } else {
                YearObject year = new YearObject();
                year.year = month.year;
                year.months = new ArrayList<>();
                year.months.add(month);
                yearList.add(year);
            }
        }
        for (int j = 0; j < yearList.size(); j++) {
            YearObject year = yearList.get(j);
            double income = 0, expense = 0;
            for (MonthObject mon : year.months) {
                income += mon.income;
                expense += mon.expense;
            }
            year.income = income;
            year.expense = expense;
        }
        MyLog.verbose("AccountDetailPresenter", "yearList: " + yearList);
        if (mView != null) {
            mView.showYears(yearList);
        }
    }

    @Override
    public void loadAccount() {
        // Sets account for the rest of the presenter, then builds the chart before the yearly
        // summaries.
        account = (AccountEntity) accountDAO.findByUuid(accountId);
        if (mView != null) {
            mView.setViewMode(account.getType());
            mView.showAccountInfo(account.getName(), account.getCardNo());
        }
        loadLineChart();
        loadYearSummaries();
    }

    @Override
    public double getMonthBalance(int position) {
        return monthBalances[position];
    }

    @Override
    public String getBalanceText() {
        return DecimalFormatUtil.formatAmount(account.getBalance());
    }

    @Override
    public String getAttributeText() {
        return AccountAttributeController.formatBalance(account);
    }

    @Override
    public String getChangePercentText(int position) {
        String changeText="";
        double lastBalance;
        //判断position为0的时候，lastBalance如何取
        if (position==0){
            // Position 0 has no earlier entry, so the balance a month before monthBoundaries[0] is
            // rebuilt the same way as in buildBalanceSeries, from the sums between
            // currentMonthStart and monthBoundaries[0].
            double income = expenseDAO.sumCostInRange(account.getUuid(), currentMonthStart, monthBoundaries[0], 1);
            double expense = expenseDAO.sumCostInRange(account.getUuid(), currentMonthStart, monthBoundaries[0], 0);
            MyLog.verbose("AccountDetailPresenter", "income: " + income + ", expense: " + expense);
            lastBalance=monthBalances[0]-income+expense;
        }else {
            lastBalance=monthBalances[position-1];
        }
        // Magnitudes under 0.01 count as zero, so tiny remainders are not divided into huge
        // percents.
        if (Math.abs(lastBalance)<0.01){
            lastBalance=0;
        }
        //-----------判断逻辑----------//
        //1.lastBalance=0,        currentBalance=0,    显示""
        //2.lastBalance=0,        currentBalance=111,  显示""
        //3.lastBalance=-111,     currentBalance=111,  显示百分比"+200%"
        //4.lastBalance=111,      currentBalance=-111, 显示百分比"-200%"
        //5.lastBalance=-111,     currentBalance=-111, 显示""
        //6.lastBalance=111,      currentBalance=111,  显示""

        if (lastBalance==0 && monthBalances[position]!=0){
            return changeText;
        }
        // When both balances are zero this is 0/0. NaN cast to int is 0, so that case also ends
        // with the empty text.
        int percentNum= (int) (((monthBalances[position]-lastBalance)/Math.abs(lastBalance))*100);
        for (int i=0;i<monthBalances.length;i++){
            MyLog.verbose("AccountDetailPresenter", "mOriginValues: " +monthBalances[i]);
        }
        MyLog.verbose("AccountDetailPresenter", "percent: " + percentNum+ ", current: "+monthBalances[position]+", last: " + lastBalance+"baifenbi: " +(monthBalances[position]-lastBalance)/lastBalance);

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
    public String getQuotaText() {
        // Example: a quota of 5000 with a balance of -1200 shows 3800.
        return DecimalFormatUtil.formatAmount(account.getQuota()+account.getBalance());
    }

    @Override
    public String getAccountUuid() {
        return account.getUuid();
    }

    @Override
    public void saveAccount() {
        accountDAO.update(account);
        EventBus.getDefault().post(new UpdateAccountEvent());
        String quantity=account.getBalance()+"";
        String type= AccountTypeController.getInstance().findEntity(account.getType()).getName();
        String name=account.getName();
        // Only whether a remark exists is tracked, not its text.
        String remark=TextUtils.isEmpty(account.getRemark())?"没用":"有";
        String inTotal=account.isCounted()?"是":"否";
        ZhugeApiManager.zhugeTrackProperties(context,
                "210_账户_账户设置",
                new String[]{"账户余额","账户类型","账户名称","账户备注","是否计入总余额"},
                new String[]{quantity, type, name, remark, inTotal});
        dataDAO.startNetworkSync();
    }

    @Override
    public AccountEntity reloadAccount(){
        // monthBoundaries, monthBalances and the shown summaries are not recomputed here; only the
        // account object is replaced.
        account = (AccountEntity) accountDAO.findByUuid(accountId);
        return account;
    }

    /**
     * One year-and-month run from loadYearSummaries. startTime and endTime are the range its
     * income and expense were summed over.
     */
    public static class MonthObject {
        public int year;
        public int month;
        public double income;
        public double expense;
        public long startTime;
        public long endTime;
    }

    /**
     * Consecutive runs of one year, with income and expense added up from their months.
     */
    public static class YearObject {
        public List<MonthObject> months;
        public int year;
        public double income;
        public double expense;
    }
}
