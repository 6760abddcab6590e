/*
 * Lists per-year SummaryExpense totals in a ListView, one row per summary showing a year label,
 * expense, income and net balance. getView inflates the row and caches its views in a static
 * ViewHolder the first time, then rebinds every field on each call. currentYear picks out the row
 * to highlight. The transfer-in and transfer-out lines appear only when a memberId was given and
 * the amount is above 0.001.
 */
package com.account.book.quanzi.personal.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.entity.SummaryExpense;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.CastTextView;

import java.util.List;

public class ExpenseYearAdapter extends BaseAdapter {
    private List<SummaryExpense> summaries;
    /**
     * The row whose year equals this value is drawn in the highlight colour.
     */
    private int currentYear;
    /**
     * Only checked for null; a non-null value allows the transfer lines to show.
     */
    private String memberId;

    public ExpenseYearAdapter(int currentYear, List<SummaryExpense> summaries, String memberId) {
        this.currentYear = currentYear;
        this.summaries = summaries;
        this.memberId = memberId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index into it directly, so they are
        // only reached with a non-null list.
        return summaries == null ? 0 : summaries.size();
    }

    @Override
    public Object getItem(int position) {
        return summaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a summary when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SummaryExpense item = summaries.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.personal_day_to_day_account_month_item, null);
            viewHolder = new ViewHolder();
            viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content);
            viewHolder.monthText = (TextView) convertView.findViewById(R.id.month);
            viewHolder.balanceText = (CastTextView) convertView.findViewById(R.id.balance);
            viewHolder.incomeText = (TextView) convertView.findViewById(R.id.income);
            viewHolder.expenseText = (TextView) convertView.findViewById(R.id.expense);
            viewHolder.transTopLayout = (RelativeLayout) convertView.findViewById(R.id.rl_trans_top);
            viewHolder.transBottomLayout = (RelativeLayout) convertView.findViewById(R.id.rl_trans_bottom);
            viewHolder.transTopText = (TextView) convertView.findViewById(R.id.tv_trans_top);
            viewHolder.transBottomText = (TextView) convertView.findViewById(R.id.tv_trans_bottom);

            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        // The colour is reset to black before the highlight check, because a reused row may still
        // carry the highlight.
        viewHolder.monthText.setTextColor(Color.BLACK);
        if (item.year == currentYear) {
            viewHolder.monthText.setTextColor(Color.parseColor("#f5a623"));
        }
        viewHolder.contentLayout.setVisibility(View.VISIBLE);
        // Year -1 marks a summary over all years, which shows a fixed label instead of a number.
        if (item.year  == -1) {
            viewHolder.monthText.setText("全部");
        }else {
            viewHolder.monthText.setText(""+ item.year);
        }
        viewHolder.expenseText.setText(DecimalFormatUtil.format(item.expense));
        viewHolder.incomeText.setText(DecimalFormatUtil.format(item.income));
        // The balance is income minus expense. For example, income 300 and expense 120 give 180.
        viewHolder.balanceText.setCast(item.income - item.expense);
        // The 0.001 threshold treats float remainders as zero. For example, a borrow of 0.0005
        // keeps the line hidden.
        if (item.borrow > 0.001 && memberId != null) {
            viewHolder.transTopLayout.setVisibility(View.VISIBLE);
            viewHolder.transTopText.setVisibility(View.VISIBLE);
            viewHolder.transTopText.setText("含转入:" + DecimalFormatUtil.format(item.borrow));
        } else {
            viewHolder.transTopLayout.setVisibility(View.GONE);
            viewHolder.transTopText.setVisibility(View.GONE);
        }
        if (item.lend > 0.001 && memberId != null) {
            viewHolder.transBottomLayout.setVisibility(View.VISIBLE);
            viewHolder.transBottomText.setVisibility(View.VISIBLE);
            viewHolder.transBottomText.setText("含转出:" + DecimalFormatUtil.format(item.lend));
        } else {
            viewHolder.transBottomLayout.setVisibility(View.GONE);
            viewHolder.transBottomText.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView monthText;
        CastTextView balanceText;
        TextView incomeText;
        TextView expenseText;
        RelativeLayout contentLayout;
        RelativeLayout transTopLayout;
        RelativeLayout transBottomLayout;
        TextView transTopText;
        TextView transBottomText;
    }
}
