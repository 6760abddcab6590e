/*
 * Renders one cell of a month grid for the calendar adapter interface. A cell shows the day
 * number, the day's income with a plus sign, its expense with a minus sign, and a mark icon. Child
 * views are reused through a holder kept in the view's tag. The colour of the day text depends on
 * whether the entry belongs to the month being shown.
 */
package com.account.book.quanzi.personal.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.calendar.codbkingCalendar.CaledarAdapter;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;

import java.util.List;

public class MyCalendarAdapter implements CaledarAdapter {
	private Context context;

	public MyCalendarAdapter(Context context) {
		this.context = context;
	}

	public static class CalenderViewHolder {
		public TextView dateText;
		public TextView expenseText;
		public TextView incomeText;
		public ImageView selectIcon;
	}

	// inflate layout file
	@Override
	public View getView(View v, ViewGroup parent, int position, List<CalendarEntity> mCalendarEntities, boolean isSameMonth) {
		CalenderViewHolder holder;
		// New cells are inflated without a parent, so their layout params are set by hand to a
		// square whose side is the calendar_item_height dimension.
		if (v == null) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_statistics, null);
			MyLog.verbose("MyCalendarAdapter", context.getResources().getDimension(R.dimen.calendar_item_height) + "");
			v.setLayoutParams(new ViewGroup.LayoutParams((int) context.getResources().getDimension(R.dimen.calendar_item_height), (int) context.getResources().getDimension(R.dimen.calendar_item_height)));
			holder = new CalenderViewHolder();

			holder.dateText = (TextView) v.findViewById(R.id.date);
			holder.incomeText = (TextView) v.findViewById(R.id.income);
			holder.expenseText = (TextView) v.findViewById(R.id.expense);
			holder.selectIcon = (ImageView) v.findViewById(R.id.calendarSelect);

			v.setTag(holder);
		} else {
			holder = (CalenderViewHolder) v.getTag();
		}

		// A position at or past the list size returns the view without binding any data to it.
		if (position < mCalendarEntities.size()) {
			CalendarEntity mEntity = mCalendarEntities.get(position);
			holder.dateText.setText("" + mEntity.getDay());

			// INVISIBLE, not GONE, keeps the line's space, so cells with and without amounts line
			// up; DecimalFormatUtil.isZero decides whether an amount is shown.
			if (!DecimalFormatUtil.isZero(mEntity.getIncome())) {
				holder.incomeText.setVisibility(View.VISIBLE);
				holder.incomeText.setText("+" + DecimalFormatUtil.format(mEntity.getIncome()));
			} else {
				holder.incomeText.setVisibility(View.INVISIBLE);
			}

			if (!DecimalFormatUtil.isZero(mEntity.getExpense())) {
				holder.expenseText.setVisibility(View.VISIBLE);
				holder.expenseText.setText("-" + DecimalFormatUtil.format(mEntity.getExpense()));
			} else {
				holder.expenseText.setVisibility(View.INVISIBLE);
			}

			if (mEntity.isMarked()) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.INVISIBLE);
			}

			// When isSameMonth is false, every day uses the dark colour; otherwise filler days
			// from neighbouring months are drawn grey.
			if (isSameMonth) {
				if (mEntity.isInMonth()) {
					holder.dateText.setTextColor(context.getResources().getColor(R.color.color_1D1D26));
				} else {
					holder.dateText.setTextColor(context.getResources().getColor(R.color.color_959595));
				}
			} else {
				holder.dateText.setTextColor(context.getResources().getColor(R.color.color_1D1D26));
			}
		}

		return v;
	}
}
