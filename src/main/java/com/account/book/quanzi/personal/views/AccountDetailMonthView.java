/*
 * Compound view that inflates its own layout and shows one month's summary. The summary is the
 * zero-padded month, tinted income and outflow labels with formatted amounts, and the balance
 * between them. setMonthData fills all four text views at once.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DecimalFormatUtil;

public class AccountDetailMonthView extends RelativeLayout {

    @InjectView(R.id.tv_month)
    TextView mTvMonth;
    @InjectView(R.id.tv_income)
    TextView mTvIncome;
    @InjectView(R.id.tv_expense)
    TextView mTvExpense;
    @InjectView(R.id.tv_balance)
    TextView mTvBalance;

    public AccountDetailMonthView(Context context) {
        this(context, null);
    }

    public AccountDetailMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates with attach set to true so the layout becomes children of this RelativeLayout;
     * injection must follow, because the ids are looked up in that tree.
     */
    public AccountDetailMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.account_detail_month_view, this, true);
        ButterKnife.inject(this);
    }

    public void setMonthData(int month, double totalIncome, double totalExpense) {
        // Single-digit months get a leading zero: 3 prints 03月, while 12 prints 12月.
        if (month < 10) {
            mTvMonth.setText(String.format("0%s月", month));
        } else {
            mTvMonth.setText(String.format("%s月", month));
        }

        SpannableString income = new SpannableString(String.format("收入：%s", DecimalFormatUtil.formatMoney(totalIncome)));
        ForegroundColorSpan incolorSpan = new ForegroundColorSpan(Color.parseColor("#4cc8aa"));
        // The span covers indices 0 to 2, the two-character label before the colon, so only the
        // label is tinted and the amount keeps the default color.
        income.setSpan(incolorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvIncome.setText(income);

        SpannableString expense = new SpannableString(String.format("流出：%s", DecimalFormatUtil.formatMoney(totalExpense)));
        ForegroundColorSpan expendSpan = new ForegroundColorSpan(Color.parseColor("#f2a634"));
        expense.setSpan(expendSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvExpense.setText(expense);

        // For example, income 500 and expense 320.5 give 179.5; the balance is negative when
        // expense exceeds income.
        double balance = totalIncome - totalExpense;
        mTvBalance.setText(DecimalFormatUtil.formatMoney(balance));
    }
}
