/*
 * Shows one book's income, expense and balance statistics as a three-line chart above a list of
 * months with amounts. onCreate reads the book's settings: the month start day, and whether to
 * show per year or in total mode. It then registers for update events. onCreateView binds the
 * views and starts LoadDataTask. That task queries monthly summaries off the main thread, converts
 * them into one FlowData per year in flowDataList, and calls refreshData. refreshData draws either
 * a rolling twelve-month chart (total mode) or the year at yearPosition. Year-picker results and
 * UpdateExpensesEvent change yearPosition or totalMode and redraw through refreshData. Tapping a
 * chart point shows a popup, and tapping a month row opens that month's detail screen.
 */
package com.account.book.quanzi.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.activity.ExpenseYearActivity;
import com.account.book.quanzi.personal.activity.MemberExpenseActivity;
import com.account.book.quanzi.personal.database.FlowData;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.entity.SummaryExpense;
import com.account.book.quanzi.personal.eventBusEvent.UpdateExpensesEvent;
import com.account.book.quanzi.personal.views.LineView;
import com.account.book.quanzi.personal.views.LineView.Line;
import com.account.book.quanzi.personal.views.LineView.ShowInfoListener;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.views.CastTextView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Suppresses the lint check for fragments without a no-argument constructor, because bookId and
 * userId arrive through the constructor below rather than through arguments.
 */
@SuppressLint("ValidFragment")
public class PersonalExpensesFragment extends Fragment implements OnClickListener,
        ShowInfoListener {

    /**
     * These widths are static, so every instance shares them. onCreate sets them to 2dp, then
     * bindViews overwrites them with the screen width divided by 140 before the paints are built.
     */
    private static int incomeStrokeWidth = 4;
    private static int expenseStrokeWidth = 4;
    private static int balanceStrokeWidth = 4;
    // 本月第一天
    private int monthFirstDay;

    // 每月时间戳
    private long[] monthTimes;
    // 12月前时间戳
    private long oldestMonthBoundary;
    /**
     * The month label, balance and month-over-month change shown in the popup that onInfoShow
     * places over a tapped chart point.
     */
    private TextView infoMonthText;
    private TextView infoIncomeText;
    private TextView infoExpenseText;
    /**
     * Shown while LoadDataTask runs and hidden again in its onPostExecute.
     */
    private ProgressBar progressBar;
    // 图形对应的数据
    private List<FlowData> flowDataList;
    // 当前选择的Flow数据
    public FlowData currentFlowData;
    // 折线画笔
    private Paint incomePaint;
    private Paint expensePaint;
    private Paint balancePaint;

    /**
     * Holds the three Line objects kept in lines[]; it calls back into onInfoShow and onInfoHide
     * when a point is tapped or released.
     */
    private LineView lineView;

    // 顶部的收入
    private TextView incomeText;
    // 顶部的支出
    private TextView expenseText;
    // 顶部的结余
    private TextView balanceText;

    // 顶部的转出金额
    private TextView lendText;

    // 顶部的转入金额
    private TextView borrowText;

    // 顶部的年份
    private TextView yearText;

    private LinearLayout scrollContent;

    // 当月子条目
    private LinearLayout monthLayout;

    // 无数据提示层
    private LinearLayout emptyLayout;

    // 趋势详情层
    private LinearLayout infoLayout;

    private LinearLayout chartLayout;

    // 3条线
    private Line[] lines = new Line[3];

    // 选中的类型
    private int[] selectedDrawables = new int[]{R.drawable.expense_sel,
            R.drawable.income_sel, R.drawable.balance_sel};

    // 未选中的类型
    private int[] unselectedDrawables = new int[]{R.drawable.expense_unsel,
            R.drawable.income_unsel, R.drawable.balance_unsel};

    // 类型按钮容器
    private RelativeLayout[] typeLayouts = new RelativeLayout[3];

    // 类型按钮文字
    private TextView[] typeTexts = new TextView[3];

    // 是否选择
    private boolean[] typeSelected = new boolean[3];
    // 账本ID
    private String bookId;
    /**
     * When null, every transfer note (borrowText, lendText and the per-month 含转入/含转出 rows) stays
     * hidden.
     */
    private String userId;

    private BookDAOImpl bookDao = null;
    private ExpenseDAOImpl expenseDao = null;
    // 每月数据
    private List<SummaryExpense> summaryExpenses = null;
    /**
     * Filled by convertToFlowData with one entry per year row of the last load, or with one
     * placeholder for the current year when the load returned nothing. It is passed to the year
     * picker and cleared before each reload.
     */
    public List<SummaryExpense> yearSummaries = new ArrayList<SummaryExpense>();

    /**
     * Recomputed from yearSummaries each time refreshData runs in total mode; they hold nothing
     * between calls.
     */
    private double totalIncome;
    private double totalExpense;
    private double totalBalance;
    private double totalBorrow;
    private double totalLend;
    // 显示子条目
    private boolean hasData = false;
    /**
     * One-based index into flowDataList and yearSummaries; refreshData reads element yearPosition
     * - 1.
     */
    public int yearPosition = 1;
    // 是否为总模式
    private boolean totalMode = false;

    // 数据加载
    private LoadDataTask loadDataTask;
    // 起始日期
    private long monthStartTime;
    // 结束日期
    private long monthEndTime;

    /**
     * Stores the book and user whose statistics are loaded; userId may be null, which hides the
     * transfer figures.
     */
    public PersonalExpensesFragment(String bookId
            , String userId) {
        this.bookId = bookId;
        this.userId = userId;
    }

    /**
     * 规范化FlowData
     *
     * @param flowData 数据
     * @param base     压缩基数
     * @return 压缩后的数据
     */
    private FlowData scaleFlowData(FlowData flowData, int base) {
        // Only the chart arrays (monthPIncome, monthPExpense, monthPBalance) and maxValue are
        // divided. monthIncome, monthExpense and monthBalance keep their real amounts for the list
        // rows and the popup. The divided values are written back through the arrays the getters
        // return. Data whose max is already at or below base is returned unchanged.
        if (flowData.getMaxValue() > base) {
            flowData.setMaxValue(flowData.getMaxValue() / base);
            for (int i = 0; i < flowData.getMonthPIncome().length; i++) {
                flowData.getMonthPIncome()[i] = flowData.getMonthPIncome()[i] / base;
            }
            for (int i = 0; i < flowData.getMonthPExpense().length; i++) {
                flowData.getMonthPExpense()[i] = flowData.getMonthPExpense()[i] / base;
            }
            for (int j = 0; j < flowData.getMonthPBalance().length; j++) {
                flowData.getMonthPBalance()[j] = flowData.getMonthPBalance()[j] / base;
            }
        }
        return flowData;
    }

    /**
     * 选择或反选点 注意限制如果只有一个线时，不能点击去掉
     *
     * @param type t 选择类型 1支出 2收入 3结余
     */
    private void toggleType(int type) {
        // Types 1, 2 and 3 map to indexes 0, 1 and 2 (expense, income, balance), the same order
        // used by lines[], typeLayouts, typeTexts and both drawable arrays.
        int pos = type - 1;
        if (typeSelected[pos]) {
            // 如果已经选择，那么去反选
            int count = 0;
            // Counts how many of the other two lines are already hidden. When both are hidden, the
            // call returns without change, so at least one line always stays visible.
            for (int i = 0; i < typeSelected.length; i++) {
                if (!typeSelected[i] && i != pos) {
                    count++;
                }
            }
            // 如果其余的线都已隐藏，那么不能再反选
            if (count == 2) {
                return;
            }

            typeSelected[pos] = false;
            // 隐藏线
            lineView.hideLine(pos);
            // 改为反选
            typeLayouts[pos].setBackgroundResource(unselectedDrawables[pos]);

            // An unselected label takes a fixed color per type; the default branch cannot be
            // reached because pos is always 0 to 2 from the callers in onClick.
            String color;
            switch (pos) {
                //支出
                case 0:
                    color = "#f5a623";
                    break;
                //收入
                case 1:
                    color = "#3ec9aa";
                    break;
                //结余
                case 2:
                    color = "#bd10e0";
                    break;
                default:
                    color = "#ffffff";
            }
            typeTexts[pos].setTextColor(Color.parseColor(color));
        } else {
            // 反过来
            typeSelected[pos] = true;
            // 显示线
            lineView.showLine(pos);
            // 改变选择
            typeLayouts[pos].setBackgroundResource(selectedDrawables[pos]);

            // A selected type shows white text on its selected drawable.
            typeTexts[pos].setTextColor(Color.WHITE);
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews(View parentView) {
        // Must run before refreshData or LoadDataTask touch any view, since they all use the
        // fields set here.
        lineView = (LineView) parentView.findViewById(R.id.lineView);
        incomeText = (TextView) parentView.findViewById(R.id.income);
        expenseText = (TextView) parentView.findViewById(R.id.expense);
        balanceText = (TextView) parentView.findViewById(R.id.balance);

        lendText = (TextView) parentView.findViewById(R.id.lend);
        borrowText = (TextView) parentView.findViewById(R.id.borrow);

        yearText = (TextView) parentView.findViewById(R.id.year);
        chartLayout = (LinearLayout) parentView.findViewById(R.id.ll_chart);
        yearText.setOnClickListener(this);
        scrollContent = (LinearLayout) parentView.findViewById(R.id.scrollContent);
        // The content stays hidden until LoadDataTask's onPostExecute makes it visible.
        scrollContent.setVisibility(View.GONE);
        monthLayout = (LinearLayout) parentView.findViewById(R.id.monthLayout);
        emptyLayout = (LinearLayout) parentView.findViewById(R.id.emptyLayout);
        infoLayout = (LinearLayout) parentView.findViewById(R.id.infoLayout);
        // INVISIBLE rather than GONE keeps the popup measured, so onInfoShow can read its width
        // and height when centering it on a point.
        infoLayout.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // 收入按钮
        typeLayouts[1] = (RelativeLayout) parentView.findViewById(R.id.incomeImg);
        // 支出按钮
        typeLayouts[0] = (RelativeLayout) parentView.findViewById(R.id.expenseImg);
        // 结余按钮
        typeLayouts[2] = (RelativeLayout) parentView.findViewById(R.id.balanceImg);
        // The views here are indexed as in toggleType: 0 expense, 1 income, 2 balance.
        typeTexts[1] = (TextView) parentView.findViewById(R.id.inText);
        typeTexts[0] = (TextView) parentView.findViewById(R.id.exText);
        typeTexts[2] = (TextView) parentView.findViewById(R.id.baText);
        infoMonthText = (TextView) parentView.findViewById(R.id.infoMonth);
        infoIncomeText = (TextView) parentView.findViewById(R.id.infoIncomeText);
        infoExpenseText = (TextView) parentView.findViewById(R.id.infoExpenseText);
        progressBar = (ProgressBar) parentView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        // Taps on the chart arrive in onInfoShow and onInfoHide below.
        lineView.setShowInfoListener(this);

        // Each of the three layouts is found above, and every one routes its clicks to onClick.
        for (RelativeLayout layout : typeLayouts) {
            layout.setOnClickListener(this);
        }

        // 画笔的粗细按屏幕宽度计算
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // For a screen 1080 pixels wide, each stroke is 1080 / 140 = 7 pixels.
        incomeStrokeWidth = width / 140;
        expenseStrokeWidth = width / 140;
        balanceStrokeWidth = width / 140;
        incomePaint = new Paint();
        incomePaint.setColor(Color.parseColor("#64D1B8"));
        incomePaint.setStrokeWidth(incomeStrokeWidth);
        expensePaint = new Paint();
        expensePaint.setColor(Color.parseColor("#FFB544"));
        expensePaint.setStrokeWidth(expenseStrokeWidth);
        expensePaint.setAntiAlias(true);
        balancePaint = new Paint();
        balancePaint.setColor(Color.parseColor("#9B83FF"));
        balancePaint.setStrokeWidth(balanceStrokeWidth);
        // Computed once per view creation. The total-mode chart axis and the total-mode popup
        // month label both read this array.
        monthTimes = computeMonthTimes();
    }

    /**
     * 显示普通模式的子条目
     */
    private void showMonthItems(FlowData flowData) {
        // Rebuilds the list for one year, so earlier rows from another year or mode are removed
        // first.
        monthLayout.removeAllViews();
        // Walks December down to January so the latest month is on top. A month whose income,
        // expense and balance are all zero gets no row.
        for (int i = 11; i >= 0; i--) {
            hasData = true;
            if (flowData.getMonthIncome()[i] != 0
                    || flowData.getMonthExpense()[i] != 0
                    || flowData.getMonthBalance()[i] != 0) {
                RelativeLayout monthItemLayout = (RelativeLayout) LayoutInflater.from(getActivity())
                        .inflate(
                                R.layout.personal_day_to_day_account_month_item, null);
                TextView month = (TextView) monthItemLayout.findViewById(R.id.month);
                TextView expense = (TextView) monthItemLayout.findViewById(R.id.expense);
                TextView income = (TextView) monthItemLayout.findViewById(R.id.income);
                CastTextView balance = (CastTextView) monthItemLayout
                        .findViewById(R.id.balance);
                // mon is one-based and zero-padded for display, so index 2 becomes "03月". The same
                // value is passed to MonthOnClickListener.
                int mon = i + 1;
                if (mon < 10) {
                    month.setText("0" + mon + "月");
                } else {
                    month.setText(mon + "月");
                }
                // 结余
                balance.setCast(flowData.getMonthBalance()[i]);

                String monthIncomeText = DecimalFormatUtil.formatMoney(flowData
                        .getMonthIncome()[i]);
                String monthExpenseText = DecimalFormatUtil.formatMoney(flowData
                        .getMonthExpense()[i]);

                RelativeLayout rlTop = (RelativeLayout) monthItemLayout
                        .findViewById(R.id.rl_trans_top);
                RelativeLayout rlBottom = (RelativeLayout) monthItemLayout
                        .findViewById(R.id.rl_trans_bottom);
                TextView tvTransTop = (TextView) monthItemLayout
                        .findViewById(R.id.tv_trans_top);
                TextView tvTransBottom = (TextView) monthItemLayout
                        .findViewById(R.id.tv_trans_bottom);
                // A transfer note is shown only for a logged-in user, an amount above 0.001, and a
                // formatted income under 10 characters or an expense under 17. Otherwise the row
                // keeps its layout default visibility.
                if (userId != null) {
                    if (flowData.getMonthPBorrow()[i] > 0.001
                            && monthIncomeText.length() < 10) {

                        rlTop.setVisibility(View.VISIBLE);
                        tvTransTop
                                .setText("含转入:"
                                        + DecimalFormatUtil.formatMoney(flowData
                                        .getMonthPBorrow()[i]));
                    }

                    if (flowData.getMonthPLend()[i] > 0.001
                            && monthExpenseText.length() < 17) {
                        rlBottom.setVisibility(View.VISIBLE);
                        tvTransBottom.setText("含转出:"
                                + DecimalFormatUtil.formatMoney(flowData
                                .getMonthPLend()[i]));
                    }
                }

                income.setText(monthIncomeText);
                expense.setText(monthExpenseText);

                // 设置点击事件
                monthItemLayout.setOnClickListener(new MonthOnClickListener(Integer.parseInt(flowData.getYear()), mon));
                // 子条目添加
                monthLayout.addView(monthItemLayout);
            }
        }

        // hasData is set on every pass of the loop above, so this footer depends in practice on
        // monthFirstDay. The label is added only when months do not start on day 1.
        if (hasData) {
            RelativeLayout infoLayout = (RelativeLayout) LayoutInflater.from(getActivity())
                    .inflate(
                            R.layout.personal_day_to_day_account_info_item, null);
            TextView label = (TextView) infoLayout.findViewById(R.id.label);
            label.setText(String.format(
                    getResources().getString(R.string.month_first_day_label),
                    "" + monthFirstDay));
            if (monthFirstDay != 1) {
                monthLayout.addView(infoLayout);
            }
        }
    }

    /**
     * 显示年内模式的子条目
     */
    private void showYearItems(List<FlowData> lis) {
        // For each year in list order, adds a header row with that year's summed income and
        // expense, then month rows built the same way as in showMonthItems.
        monthLayout.removeAllViews();
        for (FlowData flowData : lis) {

            RelativeLayout infoLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.year_info_layout, null);
            TextView year = (TextView) infoLayout.findViewById(R.id.tv_info_year);
            TextView expense = (TextView) infoLayout.findViewById(R.id.tv_info_expense);
            TextView income = (TextView) infoLayout.findViewById(R.id.tv_info_income);
            year.setText(flowData.getYear() + "年");

            // The yearly totals are summed from the twelve monthly arrays, not taken from the
            // preformatted strings on FlowData.
            double totalyearIncome = 0;
            double totalyearExpense = 0;
            for (double monthIncome : flowData.getMonthIncome()) {
                totalyearIncome += monthIncome;
            }
            for (double monthExpense : flowData.getMonthExpense()) {
                totalyearExpense += monthExpense;
            }

            income.setText("收入：" + DecimalFormatUtil.formatMoney(totalyearIncome));
            expense.setText("支出：" + DecimalFormatUtil.formatMoney(totalyearExpense));

            monthLayout.addView(infoLayout);

            // Same month-row construction as showMonthItems, newest month first, skipping months
            // where all three values are zero.
            for (int i = 11; i >= 0; i--) {
                hasData = true;
                if (flowData.getMonthIncome()[i] != 0
                        || flowData.getMonthExpense()[i] != 0
                        || flowData.getMonthBalance()[i] != 0) {
                    RelativeLayout monthItemLayout = (RelativeLayout) LayoutInflater.from(getActivity())
                            .inflate(
                                    R.layout.personal_day_to_day_account_month_item, null);
                    TextView month = (TextView) monthItemLayout.findViewById(R.id.month);
                    TextView expense1 = (TextView) monthItemLayout.findViewById(R.id.expense);
                    TextView income1 = (TextView) monthItemLayout.findViewById(R.id.income);
                    CastTextView balance = (CastTextView) monthItemLayout
                            .findViewById(R.id.balance);
                    int mon = i + 1;
                    if (mon < 10) {
                        month.setText("0" + mon + "月");
                    } else {
                        month.setText(mon + "月");
                    }
                    // 结余
                    balance.setCast(flowData.getMonthBalance()[i]);

                    String monthIncomeText = DecimalFormatUtil.formatMoney(flowData
                            .getMonthIncome()[i]);
                    String monthExpenseText = DecimalFormatUtil.formatMoney(flowData
                            .getMonthExpense()[i]);

                    RelativeLayout rlTop = (RelativeLayout) monthItemLayout
                            .findViewById(R.id.rl_trans_top);
                    RelativeLayout rlBottom = (RelativeLayout) monthItemLayout
                            .findViewById(R.id.rl_trans_bottom);
                    TextView tvTransTop = (TextView) monthItemLayout
                            .findViewById(R.id.tv_trans_top);
                    TextView tvTransBottom = (TextView) monthItemLayout
                            .findViewById(R.id.tv_trans_bottom);
                    if (userId != null) {
                        if (flowData.getMonthPBorrow()[i] > 0.001
                                && monthIncomeText.length() < 10) {

                            rlTop.setVisibility(View.VISIBLE);
                            tvTransTop
                                    .setText("含转入:"
                                            + DecimalFormatUtil.formatMoney(flowData
                                            .getMonthPBorrow()[i]));
                        }

                        if (flowData.getMonthPLend()[i] > 0.001
                                && monthExpenseText.length() < 17) {
                            rlBottom.setVisibility(View.VISIBLE);
                            tvTransBottom.setText("含转出:"
                                    + DecimalFormatUtil.formatMoney(flowData
                                    .getMonthPLend()[i]));
                        }
                    }

                    income1.setText(monthIncomeText);
                    expense1.setText(monthExpenseText);

                    // 设置点击事件
                    monthItemLayout.setOnClickListener(new MonthOnClickListener(Integer.parseInt(flowData.getYear()), mon));
                    // 子条目添加
                    monthLayout.addView(monthItemLayout);
                }
            }
        }

        // Same footer rule as showMonthItems: shown only when months do not start on day 1.
        if (hasData) {
            RelativeLayout infoLayout = (RelativeLayout) LayoutInflater.from(getActivity())
                    .inflate(
                            R.layout.personal_day_to_day_account_info_item, null);
            TextView label = (TextView) infoLayout.findViewById(R.id.label);
            label.setText(String.format(
                    getResources().getString(R.string.month_first_day_label),
                    "" + monthFirstDay));
            if (monthFirstDay != 1) {
                monthLayout.addView(infoLayout);
            }
        }
    }

    /**
     * 规范化FlowData
     */
    private FlowData normalizeFlowData(FlowData flowData) {
        // Picks a divisor from the size of the largest monthly amount so the chart values stay
        // small. For a max of 25,000, the 10,000 branch divides by 1,000, giving a max of 25. A
        // max of 100 or less is left as is.
        if (flowData.getMaxValue() > 10000000) {
            flowData = scaleFlowData(flowData, 1000000);
        } else if (flowData.getMaxValue() > 1000000) {
            flowData = scaleFlowData(flowData, 100000);
        } else if (flowData.getMaxValue() > 100000) {
            flowData = scaleFlowData(flowData, 10000);
        } else if (flowData.getMaxValue() > 10000) {
            flowData = scaleFlowData(flowData, 1000);
        } else if (flowData.getMaxValue() > 1000) {
            flowData = scaleFlowData(flowData, 100);
        } else if (flowData.getMaxValue() > 100) {
            flowData = scaleFlowData(flowData, 10);
        }
        return flowData;
    }

    /**
     * 汇总数据由概览到曲线
     */
    private List<FlowData> convertToFlowData(List<SummaryExpense> sysList) {
        // Input rows are a year row followed by that year's month rows. Each month row is written
        // into the FlowData of the most recent year row, so a month row must never come before its
        // year row.
        List<FlowData> lis = new ArrayList<FlowData>();
        FlowData conFlowData = null;
        if (sysList.size() > 0) {

            for (SummaryExpense se : sysList) {
                // A year row starts a new FlowData with formatted totals and adds itself to
                // yearSummaries. Because of this, yearSummaries and the returned list line up
                // index for index.
                if (se.isYearSummary) {
                    yearSummaries.add(se);
                    conFlowData = new FlowData();
                    lis.add(conFlowData);
                    conFlowData.setYear(se.year + "");
                    // Balance is recomputed as income minus expense, not read from the row.
                    String balance = DecimalFormatUtil.formatMoney(se.income - se.expense);
                    conFlowData.setBalance(balance);
                    // 收入
                    String income = DecimalFormatUtil.formatMoney(se.income);
                    conFlowData.setIncome(income);
                    // 支出
                    String expense = DecimalFormatUtil.formatMoney(se.expense);
                    conFlowData.setExpense(expense);

                    conFlowData.setBorrow(se.borrow);
                    conFlowData.setLend(se.lend);

                } else {
                    // se.month is one-based, so month 3 fills index 2 of each twelve-slot array.
                    conFlowData.getMonthIncome()[se.month - 1] = se.income;
                    conFlowData.getMonthExpense()[se.month - 1] = se.expense;
                    conFlowData.getMonthBalance()[se.month - 1] = se.income - se.expense;

                    // The chart arrays get the amounts cast to int, so 1234.56 becomes 1234. The
                    // unscaled double arrays above keep the exact value.
                    conFlowData.getMonthPIncome()[se.month - 1] = (int) se.income;
                    conFlowData.getMonthPExpense()[se.month - 1] = (int) se.expense;
                    conFlowData.getMonthPBalance()[se.month - 1] = (int) (se.income - se.expense);

                    conFlowData.getMonthPBorrow()[se.month - 1] = se.borrow;
                    conFlowData.getMonthPLend()[se.month - 1] = se.lend;
                    // maxValue and oldMaxValue follow the largest monthly income or expense, not
                    // balance. normalizeFlowData later divides maxValue but leaves oldMaxValue as
                    // loaded.
                    if (se.income > conFlowData.getMaxValue()) {
                        conFlowData.setMaxValue(se.income);
                        conFlowData.setOldMaxValue(se.income);
                    }
                    if (se.expense > conFlowData.getMaxValue()) {
                        conFlowData.setMaxValue(se.expense);
                        conFlowData.setOldMaxValue(se.expense);
                    }
                }

            }
        } else {
            // 初始化
            SummaryExpense se = new SummaryExpense();
            // With no rows at all, one placeholder year for the current date is added to
            // yearSummaries. The returned list stays empty, so refreshData takes its no-data
            // branches.
            se.isYearSummary = true;
            se.month = DateUtils.getMonth((new Date()).getTime());
            se.year = DateUtils.getYear((new Date()).getTime());
            yearSummaries.add(se);
        }
        return lis;
    }

    /**
     * Fills the twelve x-axis times for a rolling window ending now. The month boundary before the
     * window goes into oldestMonthBoundary.
     */
    private long[] computeMonthTimes() {
        long[] monthTimes = new long[12];
        long now = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            // The last slot is always the current moment.
            monthTimes[11] = now;
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, 0 - i);// 往前i个月
            cal.set(Calendar.DATE, 1);// 设置为该月第一天
            cal.set(Calendar.HOUR_OF_DAY, 0);// 0点
            cal.set(Calendar.MINUTE, 0);// 0分
            cal.set(Calendar.SECOND, 0);// 0秒
            // For i from 0 to 10, slot 10 - i gets one second before the first day of the month i
            // months back, which is the end of the month before it. If now is in March, slot 10 is
            // the end of February, slot 0 is the end of April a year earlier, and slot 11 is
            // March.
            if (i < 11) {
                monthTimes[10 - i] = cal.getTimeInMillis() - 1000;
            } else {
                oldestMonthBoundary = cal.getTimeInMillis() - 1000;
            }
        }
        return monthTimes;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Total mode sums every loaded year for the header. It then charts the last twelve months
        // from the first two entries of flowDataList.
        if (totalMode) {// 全部模式
            yearText.setText("全部");

            totalIncome = 0;
            totalExpense = 0;
            totalBalance = 0;
            totalBorrow = 0;
            totalLend = 0;
            // Each value is summed over yearSummaries, which after a load holds exactly the year
            // rows.
            for (SummaryExpense se : yearSummaries) {
                totalIncome += se.income;
                totalExpense += se.expense;
                totalBalance += se.balance;
                totalBorrow += se.borrow;
                totalLend += se.lend;
            }
            incomeText.setText(DecimalFormatUtil.formatMoney(totalIncome));
            expenseText.setText(DecimalFormatUtil.formatMoney(totalExpense));
            balanceText.setText(DecimalFormatUtil.formatMoney(totalIncome - totalExpense));
            // Transfer notes are set visible only above 0.001. Below that, the views keep whatever
            // visibility they already had.
            if (userId == null) {
                borrowText.setVisibility(View.GONE);
                lendText.setVisibility(View.GONE);
            } else {
                if (totalBorrow > 0.001) {
                    borrowText.setVisibility(View.VISIBLE);
                    borrowText.setText("（含转账:"
                            + DecimalFormatUtil.formatMoney(totalBorrow) + ")");
                }
                if (totalLend > 0.001) {
                    lendText.setVisibility(View.VISIBLE);
                    lendText.setText("（含转账:"
                            + DecimalFormatUtil.formatMoney(totalLend) + ")");
                }
            }

            // 显示子条目
            MyLog.verbose("flowDatas", flowDataList.toString());
            // In total mode the list shows every year, with a header and month rows for each.
            showYearItems(flowDataList);

            // 等比例 计算合计的折线数据
            if (flowDataList.size() > 0) {

                FlowData conFlowData = new FlowData();
                Calendar ca = Calendar.getInstance();

                // month is the zero-based calendar month of now, taken from the last axis slot;
                // March gives 2.
                ca.setTimeInMillis(monthTimes[monthTimes.length - 1]);
                int month = ca.get(Calendar.MONTH);
                MyLog.verbose("monthCount", month + "");

                FlowData afterFlowData = flowDataList.get(0);
                MyLog.verbose("flowData", afterFlowData.toString());
                // Copies January through the current month of the first FlowData into the end of
                // the window. With month = 2, indexes 0..2 go to slots 9..11, matching the
                // monthTimes layout.
                for (int i = 0; i < month + 1; i++) {
                    int pos = 11 - month + i;

                    conFlowData.getMonthIncome()[pos] = afterFlowData.getMonthIncome()[i];
                    conFlowData.getMonthExpense()[pos] = afterFlowData.getMonthExpense()[i];
                    conFlowData.getMonthBalance()[pos] = afterFlowData.getMonthIncome()[i]
                            - afterFlowData.getMonthExpense()[i];

                    conFlowData.getMonthPIncome()[pos] = (int) afterFlowData.getMonthIncome()[i];
                    conFlowData.getMonthPExpense()[pos] = (int) afterFlowData.getMonthExpense()[i];
                    conFlowData.getMonthPBalance()[pos] = (int) (afterFlowData.getMonthIncome()[i] - afterFlowData.getMonthExpense()[i]);

                    if (afterFlowData.getMonthIncome()[i] > conFlowData.getMaxValue()) {
                        conFlowData.setMaxValue(afterFlowData.getMonthIncome()[i]);
                        conFlowData.setOldMaxValue(afterFlowData.getMonthIncome()[i]);
                    }

                    if (afterFlowData.getMonthExpense()[i] > conFlowData.getMaxValue()) {
                        conFlowData.setMaxValue(afterFlowData.getMonthExpense()[i]);
                        conFlowData.setOldMaxValue(afterFlowData.getMonthExpense()[i]);
                    }

                    MyLog.verbose("newFlowData", "newFlowData.getMonthIncome()["
                            + pos + "]: " + conFlowData.getMonthIncome()[pos]
                            + ", flowData.getMonthIncome()[" + i + "]: "
                            + afterFlowData.getMonthIncome()[i]);
                }
                // Fills the first 11 - month slots from the second FlowData's later months. With
                // month = 2, its indexes 3..11 (April to December) go to slots 0..8.
                if (flowDataList.size() > 1) {

                    FlowData lastFlowData = flowDataList.get(1);

                    for (int i = 0; i < 11 - month; i++) {
                        int pos = month + 1 + i;

                        conFlowData.getMonthIncome()[i] = lastFlowData.getMonthIncome()[pos];
                        conFlowData.getMonthExpense()[i] = lastFlowData.getMonthExpense()[pos];
                        conFlowData.getMonthBalance()[i] = lastFlowData.getMonthIncome()[pos]
                                - lastFlowData.getMonthExpense()[pos];

                        conFlowData.getMonthPIncome()[i] = (int) lastFlowData.getMonthIncome()[pos];
                        conFlowData.getMonthPExpense()[i] = (int) lastFlowData.getMonthExpense()[pos];
                        conFlowData.getMonthPBalance()[i] = (int) (lastFlowData.getMonthIncome()[pos] - lastFlowData.getMonthExpense()[pos]);

                        if (lastFlowData.getMonthIncome()[pos] > conFlowData.getMaxValue()) {
                            conFlowData.setMaxValue(lastFlowData.getMonthIncome()[pos]);
                            conFlowData.setOldMaxValue(lastFlowData.getMonthIncome()[pos]);
                        }

                        if (lastFlowData.getMonthExpense()[pos] > conFlowData.getMaxValue()) {
                            conFlowData.setMaxValue(lastFlowData.getMonthExpense()[pos]);
                            conFlowData.setOldMaxValue(lastFlowData.getMonthExpense()[pos]);
                        }
                        MyLog.verbose("newFlowData", "newFlowData.getMonthIncome()["
                                + i + "]: " + conFlowData.getMonthIncome()[i]
                                + ", lastFlowData.getMonthIncome()[" + pos + "]: "
                                + lastFlowData.getMonthIncome()[pos]);
                    }

                } else {
                    // Without a second year, the older part of the window is zeroed.
                    for (int i = 0; i < 11 - month; i++) {
                        conFlowData.getMonthIncome()[i] = 0;
                        conFlowData.getMonthExpense()[i] = 0;
                        conFlowData.getMonthBalance()[i] = 0;

                        conFlowData.getMonthPIncome()[i] = 0;
                        conFlowData.getMonthPExpense()[i] = 0;
                        conFlowData.getMonthPBalance()[i] = 0;
                    }

                }
                MyLog.verbose("newFlowData", conFlowData.toString());
                // The combined data is scaled like a single year before the lines are rebuilt, and
                // the x-axis gets the month times.
                conFlowData = normalizeFlowData(conFlowData);
                lineView.clearLines();
                // 添加X轴上显示的日期
                lineView.setDates(monthTimes);

                // Lines are added in the order expense, income, balance, so their indexes match
                // toggleType's hideLine and showLine calls.
                lines[0] = new Line(expensePaint,
                        conFlowData.getMonthPExpense());
                lineView.addLine(lines[0]);
                lines[1] = new Line(incomePaint,
                        conFlowData.getMonthPIncome());
                lineView.addLine(lines[1]);
                lines[2] = new Line(balancePaint,
                        conFlowData.getMonthPBalance());
                lineView.addLine(lines[2]);
                // Both maxima are cast to int for the view. oldMaxValue keeps the unscaled largest
                // amount.
                lineView.setmMaxValue((int) conFlowData.getMaxValue());
                lineView.setmOldMaxValue((int) conFlowData.getOldMaxValue());

                // 都选择，选择状态设为 true
                for (int i = 0; i < typeSelected.length; i++) {
                    // Marks all three types selected, since the new lines all start visible.
                    typeSelected[i] = true;
                }

                // onInfoShow reads this combined data, so in total mode the popup balance and
                // change refer to the rolling window.
                currentFlowData = conFlowData;
            } else {
                // No years loaded in total mode: the header is zero, and three flat lines of 1 are
                // drawn against a maximum of 10,000,000.
                incomeText.setText("0");
                expenseText.setText("0");
                balanceText.setText("0");

                int[] dot = new int[12];
                for (int i = 0; i < dot.length; i++) {
                    dot[i] = 1;
                }
                lineView.clearLines();
                // A fresh set of month times is used for the axis here instead of the stored
                // array.
                lineView.setDates(computeMonthTimes());

                lines[0] = new Line(expensePaint,
                        dot);
                lineView.addLine(lines[0]);
                lines[1] = new Line(incomePaint,
                        dot);
                lineView.addLine(lines[1]);
                lines[2] = new Line(balancePaint,
                        dot);
                lineView.addLine(lines[2]);
                lineView.setmMaxValue(10000000);

            }
        } else if (flowDataList.size() > 0
                && yearPosition - 1 < flowDataList.size()) {
            // 有数据
            scrollContent.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Branch condition guarantees yearPosition - 1 indexes an existing FlowData.
            currentFlowData = flowDataList.get(yearPosition - 1);
            yearText.setText(currentFlowData.getYear());
            showSelectedFlow();
        } else {

            // No data for the selected year: the label comes from yearSummaries, so yearPosition
            // must be within that list. The list and chart are cleared to flat placeholder lines.
            yearText.setText(yearSummaries.get(yearPosition - 1).year + "");

            incomeText.setText("0");
            expenseText.setText("0");
            balanceText.setText("0");
            // 默认赋值都为1
            int[] dot = new int[12];
            for (int i = 0; i < dot.length; i++) {
                dot[i] = 1;
            }
            monthLayout.removeAllViews();
            lineView.clearLines();
            // A null date array is given to the view in per-year mode. Only total mode passes
            // month times for the axis.
            lineView.setDates(null);

            lines[0] = new Line(expensePaint,
                    dot);
            lineView.addLine(lines[0]);
            lines[1] = new Line(incomePaint,
                    dot);
            lineView.addLine(lines[1]);
            lines[2] = new Line(balancePaint,
                    dot);
            lineView.addLine(lines[2]);
            lineView.setmMaxValue(10000000);

        }
    }

    /**
     * 显示选中的FlowData
     */
    private void showSelectedFlow() {

        // Fills the header from the preformatted strings of currentFlowData, then rebuilds the
        // month list and chart for that one year.
        incomeText.setText(currentFlowData.getIncome());
        if(userId == null){
            borrowText.setVisibility(View.GONE);
        }else{
            // Unlike total mode, a zero or negative amount here explicitly hides the transfer
            // note.
            if(currentFlowData.getBorrow() > 0){
                borrowText.setVisibility(View.VISIBLE);
                borrowText.setText("（含转入:"
                        + DecimalFormatUtil.formatMoney(currentFlowData.getBorrow()) + ")");
            }else{
                borrowText.setVisibility(View.GONE);
            }

        }
        expenseText.setText(currentFlowData.getExpense());
        if(userId == null){
            lendText.setVisibility(View.GONE);
        }else{
            if(currentFlowData.getLend() > 0){
                lendText.setVisibility(View.VISIBLE);
                lendText.setText("(含转出:"
                        + DecimalFormatUtil.formatMoney(currentFlowData.getLend()) + ")");
            }else{
                lendText.setVisibility(View.GONE);
            }

        }
        balanceText.setText(currentFlowData.getBalance());

        // 显示子条目
        showMonthItems(currentFlowData);

        // This is the same object held in flowDataList, not a copy. normalizeFlowData writes the
        // scaled chart values back into it. The month list above was already built from the
        // unscaled arrays.
        FlowData newFlowData = currentFlowData;

        newFlowData = normalizeFlowData(newFlowData);
        lineView.clearLines();
        lineView.setDates(null);

        // 支出加前面
        lines[0] = new Line(expensePaint,
                newFlowData.getMonthPExpense());
        lineView.addLine(lines[0]);
        lines[1] = new Line(incomePaint,
                newFlowData.getMonthPIncome());
        lineView.addLine(lines[1]);
        lines[2] = new Line(balancePaint,
                newFlowData.getMonthPBalance());
        lineView.addLine(lines[2]);
        // The scaled max sets the chart height. oldMaxValue carries the unscaled largest monthly
        // amount.
        lineView.setmMaxValue((int) newFlowData.getMaxValue());
        lineView.setmOldMaxValue((int) newFlowData.getOldMaxValue());
        // 都选择
        for (int i = 0; i < typeSelected.length; i++) {
            typeSelected[i] = true;
        }
    }

    @Override
    public void onInfoHide() {
        // Hidden with INVISIBLE so the popup keeps its measured size for the next onInfoShow.
        infoLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onInfoShow(int index, int x) {
        // Nothing is shown before the first refreshData has set currentFlowData.
        if (currentFlowData != null) {
            ZhugeApiManager.zhugeTrack(getContext(),"211_流水统计_点按折线，查看月份");
            infoLayout.setVisibility(View.VISIBLE);
            // Centers the popup on the tapped x, shifted right by 15dp. It is placed so its bottom
            // sits 150 pixels below the chart's top.
            infoLayout.setX(x - infoLayout.getWidth() / 2 + DisplayUtil.dipToPx(getActivity(), 15));
            infoLayout.setY(lineView.getY()
                    - infoLayout.getHeight() + 150);

            // In total mode, index i is a window slot, so the label comes from monthTimes. In
            // March, index 0 is the end of April and shows "4月". In per-year mode, index i is
            // simply month i + 1.
            if (totalMode) {
                Calendar ca = Calendar.getInstance();

                ca.setTimeInMillis(monthTimes[index]);
                int month = ca.get(Calendar.MONTH);
                infoMonthText.setText(month + 1 + "月");
            } else {
                infoMonthText.setText((index + 1) + "月");
            }

            // Reads the unscaled balance, so the popup shows the real amount even after the chart
            // arrays were divided.
            double balance = currentFlowData.getMonthBalance()[index];

            infoIncomeText.setText(DecimalFormatUtil.formatBalance(balance));
            if (index > 0) {
                double lastBalance = currentFlowData.getMonthBalance()[index - 1];
                DecimalFormat df = new DecimalFormat("0.00");
                if (lastBalance == 0) {
                    infoExpenseText.setVisibility(View.GONE);
                } else {
                    // The change is relative to the absolute previous balance. Previous -100 and
                    // current 150 give (150 + 100) / 100 * 100 = 250, shown as "比上月+250.00%". A
                    // zero previous balance or the first index hides the line instead of dividing
                    // by zero.
                    float percent = (float) ((balance - lastBalance)
                            / Math.abs(lastBalance) * 100);
                    if (percent >= 0) {
                        infoExpenseText.setVisibility(View.VISIBLE);
                        infoExpenseText.setText("比上月+" + df.format(percent)
                                + "%");

                    } else {
                        infoExpenseText.setVisibility(View.VISIBLE);
                        infoExpenseText.setText("比上月-"
                                + df.format(Math.abs(percent)) + "%");
                    }
                }
            } else {
                infoExpenseText.setVisibility(View.GONE);
            }

            // Lets the chart highlight the tapped point.
            lineView.selectPoint(index);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        MyLog.info("PersonalExpensesFragment", "onActivityResult:requestCode:" + requestCode + ",resultCode:" + resultCode);
        // 4 is the request code used when opening the year picker. A missing "position" extra
        // falls back to 1.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // 点击的年份回调
            yearPosition = data.getIntExtra("position", 1);
            // A true ISTOTAL switches refreshData to the rolling total view, whatever yearPosition
            // says.
            totalMode = data.getBooleanExtra("ISTOTAL", false);
            MyLog.info("PersonalExpensesFragment", "yearPositon:" + yearPosition);
            // 刷新数据
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the year label and the three type buttons; each type button maps to
        // toggleType with 1 expense, 2 income, 3 balance.
        switch (v.getId()) {
            // 选择年份
            case R.id.year:
                ZhugeApiManager.zhugeTrack(getContext(),"211_流水统计_切换年份");
                Intent it = new Intent(getActivity(), ExpenseYearActivity.class);
                // The picker receives the year list. Its reply comes back through onActivityResult
                // with request code 4.
                it.putExtra("transferData", (Serializable) yearSummaries);
                it.putExtra("userId", userId);
                // In total mode 0 is sent as the selection, otherwise the one-based yearPosition.
                if (totalMode) {
                    it.putExtra("selectPos", 0);
                } else {
                    it.putExtra("selectPos", yearPosition);
                }
                startActivityForResult(it, 4);
                break;
            // 点击收入 图框
            case R.id.incomeImg:
                ZhugeApiManager.zhugeTrack(getContext(),"211_流水统计_切换账目类型","账目类型","收入");
                toggleType(2);
                break;
            // 点击支出 图框
            case R.id.expenseImg:
                ZhugeApiManager.zhugeTrack(getContext(),"211_流水统计_切换账目类型","账目类型","支出");
                toggleType(1);
                break;
            // 点击结余 图框
            case R.id.balanceImg:
                ZhugeApiManager.zhugeTrack(getContext(),"211_流水统计_切换账目类型","账目类型","结余");
                toggleType(3);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so the book settings read here are in place when bindViews and
        // LoadDataTask run.
        super.onCreate(savedInstanceState);
        // These 2dp widths are replaced in bindViews by a screen-width-based value before any
        // paint uses them.
        incomeStrokeWidth = DisplayUtil.dipToPx(getActivity(), 2);
        expenseStrokeWidth = DisplayUtil.dipToPx(getActivity(), 2);
        balanceStrokeWidth = DisplayUtil.dipToPx(getActivity(), 2);
        expenseDao = new ExpenseDAOImpl(getActivity());
        summaryExpenses = new LinkedList<SummaryExpense>();
        bookDao = new BookDAOImpl(getActivity());
        // 读取账本信息
        BookEntity book = bookDao.getById(bookId);
        // An unknown book closes the host activity. In that case no EventBus registration happens.
        if (book == null) {
            getActivity().finish();
        } else {
            // 获得本月第一天
            monthFirstDay = book.getMonthFirstDay();
            // A month start day below 2 resets hasData before any list is built.
            if (monthFirstDay < 2) {
                // 显示子条目
                hasData = false;
            }

            // 重置类型为0时按年显示，否则显示全部
            if (book.getBalanceResetType() == 0) {
                totalMode = false;
            } else {
                totalMode = true;
            }

            // Registration lets onEvent receive UpdateExpensesEvent; onDestroy unregisters.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, and bindViews wires it before the load starts.
        View containerview = View.inflate(getActivity(), R.layout.activity_personal_expenses_line, null);
        bindViews(containerview);

        // The task must exist before onPause and onResume run, since both read it without a null
        // check.
        loadDataTask = new LoadDataTask();
        loadDataTask.execute();
        return containerview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UpdateExpensesEvent event) {
        // The event's count becomes the new one-based year index. refreshData then redraws with
        // the data already loaded and does not reload.
        yearPosition = event.getExpenseCount();
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // An unfinished load is cancelled when the fragment pauses. A cancelled AsyncTask does not
        // run onPostExecute, so the shared lists keep their previous contents.
        if (!loadDataTask.isCancelled()
                && loadDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadDataTask.cancel(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a cancelled task is restarted. A finished load is kept, and the data is not
        // reloaded on every resume.
        if (loadDataTask.isCancelled()) {
            loadDataTask = new LoadDataTask();
            loadDataTask.execute();
        }
    }

    // ----------------------------------------------------异步加载数据--------------------------------------------
    class LoadDataTask extends AsyncTask<Void, Void, List<FlowData>> {

        @Override
        protected void onPreExecute() {
            // The content is hidden while loading so stale rows are not shown; onPostExecute
            // reverses both.
            progressBar.setVisibility(View.VISIBLE);
            scrollContent.setVisibility(View.GONE);
        }

        @Override
        protected List<FlowData> doInBackground(Void... param) {
            // The work happens in loadFlowData, which stores its result in loadedSummaries instead
            // of returning it.
            return loadFlowData(param);
        }

        private List<SummaryExpense> loadedSummaries;

        /**
         * 加载流水曲线数据
         */
        private List<FlowData> loadFlowData(Void... params) {
            // Runs off the main thread. It only queries; the shared lists are cleared and replaced
            // in onPostExecute, where convertToFlowData appends to yearSummaries.
            MyLog.verbose("PersonalExpensesFragment", "start:" + DateUtils.currentTimeMillis());
            // The summaries for this book and user are read into a field that onPostExecute reads
            // on the main thread.
            loadedSummaries = expenseDao.summarizeByMonth(bookId, userId, 0);
            MyLog.verbose("PersonalExpensesFragment", "end:" + DateUtils.currentTimeMillis());

            return null;
        }

        /**
         * 显示加载的数据
         */
        @Override
        protected void onPostExecute(List<FlowData> result) {
            // The result argument is not used. refreshData reads flowDataList, which is set here.
            if (summaryExpenses != null) {
                // The old lists are cleared before replacement. yearSummaries must be empty
                // because convertToFlowData only appends to it, and a reload would otherwise
                // duplicate each year.
                summaryExpenses.clear();
            }
            if (flowDataList != null) {
                flowDataList.clear();
            }
            if (yearSummaries != null) {
                yearSummaries.clear();
            }
            summaryExpenses = loadedSummaries;
            // 转换成曲线需要的数据
            flowDataList = convertToFlowData(summaryExpenses);
            // Loading is done, so the progress bar is hidden and the content shown before
            // refreshData fills it.
            progressBar.setVisibility(View.GONE);
            scrollContent.setVisibility(View.VISIBLE);
            // 刷新数据
            refreshData();

        }
    }

    /**
     * Holds the year and one-based month of one list row. A tap opens the member expense screen
     * limited to that month.
     */
    class MonthOnClickListener implements OnClickListener {
        private int year;
        private int month;

        public MonthOnClickListener(int y, int m) {
            this.year = y;
            this.month = m;
        }

        @Override
        public void onClick(View v) {
            // "yyyyMM" is parsed by SimpleDateFormat in the device default time zone.
            SimpleDateFormat yf = new SimpleDateFormat("yyyyMM");

            try {
                // The end is one millisecond before the first instant of the next month. For
                // December, month + 1 is 13, which default lenient parsing rolls into January of
                // the following year.
                monthEndTime = yf.parse("" + year + (month + 1)).getTime() - 1;
                monthStartTime = yf.parse("" + year + month).getTime();

            } catch (ParseException e) {
                // On a parse failure the start and end fields keep their previous values, and the
                // screen still opens with them.
                e.printStackTrace();
            }
            ZhugeApiManager.zhugeTrack(getContext(),"211_流水统计_月度统计");
            // The detail screen gets the book, user, start and end times, and a title such as
            // "<year>年3月", and is opened with a slide transition.
            Intent it = new Intent(getActivity(),MemberExpenseActivity.class);
            it.putExtra("BOOK_ID", bookId);
            it.putExtra("START_TIME", monthStartTime);
            it.putExtra("END_TIME", monthEndTime);
            it.putExtra("USER_ID", userId);
            it.putExtra("TITLE", year + "年" + month + "月");
            ((BaseActivity) getActivity()).startActivitySlide(it, true);
        }

    }
}
