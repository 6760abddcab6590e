/*
 * Supplies month-grid cells from a list of CalendarEntity. Each cell shows the day number, nonzero
 * income and expense amounts, a highlight background, a selection icon and a text colour that
 * marks days outside the month. setEntities, setHighlightDay and setSelectedDay each update state
 * and then ask the attached view to redraw. Only in-month cells are enabled, highlighted or shown
 * as selected.
 */
package com.account.book.quanzi.personal.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: setEntities copies into this list, so later changes to the caller's
     * list do not reach the grid.
     */
    private List<CalendarEntity> entities = new ArrayList<>();
    private Context context;

    /**
     * highlightDay and selectedDay are compared with getDay() of in-month cells only; both stay -1
     * until a setter is called.
     */
    private int highlightDay = -1;
    private int selectedDay = -1;


    public CalendarAdapter(Context context) {
        this.context = context;
    }

    public void setHighlightDay(int day) {
        highlightDay = day;
        notifyDataSetChanged();
    }

    public void setEntities(List<CalendarEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    /**
     * Cells are not exposed through getItem or getItemId; they return null and 0 for every
     * position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a cell once and caches its child views in a ViewHolder tag, so a recycled view
        // skips the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_calendar_statistics, null);
            holder = new ViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.incomeView = (TextView) convertView.findViewById(R.id.income);
            holder.expenseView = (TextView) convertView.findViewById(R.id.expense);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.calendarSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CalendarEntity entity = entities.get(position);
        holder.dateView.setText("" + entity.getDay());

        // 设置日收入和支出
        if (!DecimalFormatUtil.isZero(entity.getIncome())) {
            holder.incomeView.setVisibility(View.VISIBLE);
            holder.incomeView.setText("+" + DecimalFormatUtil.format(entity.getIncome()));
        } else {
            holder.incomeView.setVisibility(View.INVISIBLE);
        }

        if (!DecimalFormatUtil.isZero(entity.getExpense())) {
            holder.expenseView.setVisibility(View.VISIBLE);
            holder.expenseView.setText("-" + DecimalFormatUtil.format(entity.getExpense()));
        } else {
            holder.expenseView.setVisibility(View.INVISIBLE);
        }

        // 设置日历样式
        if (entity.isInMonth() && entity.getDay() == highlightDay) {
            convertView.setBackgroundColor(Color.parseColor("#FFE6BD"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // 设置被选中的样子
        if (entity.isInMonth() && entity.getDay() == selectedDay) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }

        // 设置显示日期的文字颜色，区别月中月外
        if (entity.isInMonth()) {
            holder.dateView.setTextColor(context.getResources().getColor(R.color.color_1D1D26));
        } else {
            holder.dateView.setTextColor(context.getResources().getColor(R.color.color_959595));
        }

        return convertView;
    }

    /**
     * Disabled positions get no item clicks from the AdapterView, so cells outside the current
     * month cannot be tapped.
     */
    @Override
    public boolean isEnabled(int position) {
        return entities.get(position).isInMonth();
    }

    static class ViewHolder {
        TextView dateView;
        TextView incomeView;
        TextView expenseView;
        ImageView selectIcon;
    }
}
