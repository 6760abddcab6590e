/*
 * Turns periodic-task records into list rows. getView fills a cached ViewHolder with the category,
 * a repeat-schedule line, an end-date line and a signed amount. applyStatusStyle colors the row
 * and sets its category label from the item that getView stored in currentItem. setData swaps the
 * backing list without notifying, so the caller calls notifyDataSetChanged.
 */
package com.account.book.quanzi.personal.periodTallyBook;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.PeriodAccountResponse;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.List;

/**
 * 周期记账列表Adapter
 */

public class PeriodAdapter extends BaseAdapter{

    private List<PeriodAccountResponse.PeriodAccountData> periodItems;
    /**
     * Item being bound by the current getView call; applyStatusStyle reads it, so it must be set
     * first.
     */
    private PeriodAccountResponse.PeriodAccountData currentItem;

    public PeriodAdapter(List<PeriodAccountResponse.PeriodAccountData> periodItems) {

        this.periodItems = periodItems;

    }

    public void setData(List<PeriodAccountResponse.PeriodAccountData> periodItems) {
        // Replaces the reference only; the list view refreshes after the caller calls
        // notifyDataSetChanged.
        this.periodItems = periodItems;
    }

    @Override
    public int getCount() {
        return periodItems.size();
    }

    @Override
    public Object getItem(int position) {
        return periodItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        currentItem = periodItems.get(position);

        // Views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_period_view, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.categoryView = (TextView) convertView.findViewById(R.id.category);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            viewHolder.costView = (TextView) convertView.findViewById(R.id.cost);
            viewHolder.endDateView = (TextView) convertView.findViewById(R.id.end_date);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Colors and category text are applied on every bind, because a recycled row may still
        // carry the previous item's ended style.
        applyStatusStyle(currentItem.status, viewHolder);

        String repeatText = "";
        // Repeat types 0 to 4 select no repeat, daily, weekly, monthly or workdays. Weekly adds
        // the weekday, and monthly shows the day of the month instead of a time. Any other value
        // leaves only the "记账时间:" prefix.
        switch (currentItem.repeatType) {
            case 0:
                repeatText = "不重复 " + DateUtils.formatTimeHmCached(currentItem.startTime);
                break;
            case 1:
                repeatText = "每天 " + DateUtils.formatTimeHmCached(currentItem.startTime);
                break;
            case 2:
                repeatText ="每周 ";
                repeatText = repeatText + DateUtils.getChineseWeekday(currentItem.startTime) + " " + DateUtils.formatTimeHmCached(currentItem.startTime);
                break;
            case 3:
                repeatText = "每月 ";
                repeatText = repeatText + DateUtils.formatDayOfMonthCn(currentItem.startTime);
                break;
            case 4:
                repeatText = "工作日 ";
                repeatText = repeatText + DateUtils.formatTimeHmCached(currentItem.startTime);
                break;
        }
        viewHolder.dateView.setText("记账时间:" + repeatText);
        viewHolder.endDateView.setText("结束时间:" + DateUtils.formatDateDot(currentItem.endTime));

        String amount = DecimalFormatUtil.formatAmount(currentItem.cost);
        // Type 1 gets a plus sign and every other type a minus: if formatAmount returns "12.50",
        // the row shows "+12.50" for type 1 and "-12.50" otherwise.
        if(currentItem.type==1){
            amount = "+" + amount;
        }else{
            amount = "-" + amount;
        }

        viewHolder.costView.setText(amount);
        return convertView;


    }

    private void applyStatusStyle(int scheduleStatus, ViewHolder viewHolder) {

        // Status 2 is the ended state: the row is grayed and the label gets "(已结束)". Every other
        // status uses black and gray text and the plain category name.
        if (scheduleStatus != 2) {

            viewHolder.categoryView.setTextColor(Color.parseColor("#000000"));
            viewHolder.dateView.setTextColor(Color.parseColor("#959595"));
            viewHolder.endDateView.setTextColor(Color.parseColor("#959595"));
            viewHolder.costView.setTextColor(Color.parseColor("#000000"));

            viewHolder.categoryView.setText(currentItem.categoryName);
            return;
        }

        int grayColor = Color.parseColor("#DCDCDC");
        viewHolder.categoryView.setTextColor(grayColor);
        viewHolder.dateView.setTextColor(grayColor);
        viewHolder.costView.setTextColor(grayColor);
        viewHolder.endDateView.setTextColor(grayColor);

        viewHolder.categoryView.setText(currentItem.categoryName + "(已结束)");

    }


    /**
     * Caches the four text views of one row and is stored as the row view's tag.
     */
    static class ViewHolder {
        TextView categoryView;
        TextView dateView;
        TextView costView;
        TextView endDateView;
    }
}
