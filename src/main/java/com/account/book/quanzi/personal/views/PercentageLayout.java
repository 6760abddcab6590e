/*
 * Compound view that shows a budget bar against elapsed time in the current accounting month.
 * refresh computes progress, the fraction of the month elapsed counting from monthFirstDay, and
 * sets the date and percent texts. onLayout places a split line at that fraction, centres the date
 * label on it and sizes the bar to budgetPercent, while setBudgetPercent picks the bar colour by
 * comparing spending with progress and restType.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;

/**
 * 自定义百分比View
 */

public class PercentageLayout extends RelativeLayout {

    /**
     * Spent fraction of the budget: 0.5 means half, and values above 1 mean overspent.
     */
    private double budgetPercent;
    /**
     * Elapsed fraction of the current accounting month, from 0 up to 1, set only in refresh.
     */
    private double progress;
    private int currentMonth, currentDay, daysInMonth;//本月时间
    /**
     * Day of the month on which the accounting month begins; 0 until setMonthFirstDay is called.
     */
    private int monthFirstDay;//自然月开始时间
    private int restType;
    @InjectView(R.id.data)//日期
    public TextView data;
    @InjectView(R.id.splitLine)//分割线
    public View splitLine;
    @InjectView(R.id.percentage)//百分比显示
    TextView percentage;
    @InjectView(R.id.percentageLayout)//进度条View
            View percentageLayout;
    @InjectView(R.id.percentageFrameLayout)//整个Layout的View
            View percentageFrameLayout;


    public PercentageLayout(Context context) {
        this(context, null);
    }

    public PercentageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_percentage, this, true);
        ButterKnife.inject(this);
        // Runs after injection, because it writes to the injected text views.
        refresh(); //直接初始化
    }

    //初始化数据，数据要变化都得重新调用
    public void refresh() {
        MyLog.info("PercentageLayout", "init percentageLayout");
        currentMonth = DateUtils.getCurrentMonth();//当前月份
        currentDay = DateUtils.getDayOfMonth(System.currentTimeMillis());//当前月份第几天
        daysInMonth = DateUtils.getDaysOfMonth(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth());//当月有几天
        // Days elapsed including today over days in the month; e.g. first day 1, today the 10th of
        // a 30-day month gives 10 / 30.
        progress = (currentDay - monthFirstDay + 1) / (double) daysInMonth;//时间进度
        // Today falls before this month's start day; e.g. first day 15, today the 10th, previous
        // month 31 days gives (10 - 15 + 31 + 1) / 31 = 27 / 31.
        if (progress <= 0) {//还未到本月的开始日，按上个月计算
            daysInMonth = DateUtils.getDaysOfMonth(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() - 1);//上个月有几天
            progress = (currentDay - monthFirstDay + daysInMonth + 1) / (double) daysInMonth;//时间进度
        }

        data.setText(currentMonth + "月" + currentDay + "日");//设置日期显示
        percentage.setText(DecimalFormatUtil.formatAmount(100 * budgetPercent) + "%");//设置百分比显示
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //分割线（目前显示的日期的中间线）
        int x_splitline = (int) (percentageFrameLayout.getMeasuredWidth() * progress)
                - splitLine.getMeasuredWidth();
        // The line's right edge sits at progress times the frame width, e.g. 300 * 0.333 = 100.
        splitLine.layout(x_splitline, 0, x_splitline + splitLine.getMeasuredWidth(), splitLine.getMeasuredHeight());
        //目前显示日期
        int x_month = (int) splitLine.getX() - data.getMeasuredWidth() / 2 + percentageFrameLayout.getLeft();
        // Centres the date on the split line, shifted by the frame's left offset within this
        // layout.
        data.layout(x_month, 0, x_month + data.getMeasuredWidth(), data.getBottom());
        //绘制实际的进度条
        if (budgetPercent < 1) {//没有超支
            percentageLayout.layout(0, 0, (int) (budgetPercent * percentageFrameLayout.getMeasuredWidth()), percentageLayout.getMeasuredHeight());
        } else {   //超支
            percentageLayout.layout(0, 0, percentageFrameLayout.getMeasuredWidth(), percentageLayout.getMeasuredHeight());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //设置预算值（控制颜色和百分比显示）
    public void setBudgetPercent(double budgetPercent) {
        this.budgetPercent = budgetPercent;
        // Only colour and text change here; the bar width is applied in onLayout.
        if (budgetPercent > 1) {//大于百分之百超出颜色
            percentageLayout.setBackgroundColor(getResources().getColor(R.color.percentage_bg_exceed));
        } else if (budgetPercent > progress) {   //比例大于时间进度
            if (restType == 0)
                percentageLayout.setBackgroundColor(getResources().getColor(R.color.percentage_bg_more));
            else
                percentageLayout.setBackgroundColor(getResources().getColor(R.color.percentage_bg_under));
        } else {   //未超过时间进度的情况
            percentageLayout.setBackgroundColor(getResources().getColor(R.color.percentage_bg_under));
        }
        percentage.setText(DecimalFormatUtil.formatAmount(100 * budgetPercent) + "%");
    }

    //设置自然月第一天
    public void setMonthFirstDay(int monthFirstDay) {
        this.monthFirstDay = monthFirstDay;
        MyLog.info("PercentageLayout", "set monthFirstDay" + monthFirstDay);
        // Recomputes progress and the date text for the new start day.
        refresh();
        invalidate();
    }

    public void setRestType(int resttype) {
        restType = resttype;
    }
}
