/*
 * Compound view that inflates its own layout and shows a year's label on the left and its inflow
 * and outflow totals on the right. The text views are filled by setYearData.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DecimalFormatUtil;

public class AccountDetailYearView extends RelativeLayout {

    @InjectView(R.id.tv_left)
    TextView mTvLeft;
    @InjectView(R.id.tv_right)
    TextView mTvRight;

    public AccountDetailYearView(Context context) {
        this(context, null);
    }

    public AccountDetailYearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation attaches the layout to this view before ButterKnife.inject, so both text view ids
     * exist when injection looks them up.
     */
    public AccountDetailYearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.account_detail_year_view, this, true);
        ButterKnife.inject(this);
    }

    /**
     * The year is printed as given, with no padding. Both amounts use format rather than
     * formatMoney, and four spaces separate them.
     */
    public void setYearData(int year, double income, double expense) {
        mTvLeft.setText(year + "年");
        mTvRight.setText(String.format("流入：%s    流出：%s", DecimalFormatUtil.format(income), DecimalFormatUtil.format(expense)));
    }
}
