/*
 * A dialog for picking a date range with two date pickers, three shortcut tabs for week, month and
 * year, and a confirm button. The caller passes a range through setTimeRange and a listener, then
 * calls show. Tabs and pickers change the shared year, month and day fields, and the labels and
 * pickers are refreshed from those fields. Confirm turns the fields into a start-of-day and
 * end-of-day millisecond pair and passes it to the listener. The startTime and endTime fields keep
 * the range given to setTimeRange, and show compares them with the current month.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DateSelectDialog extends AlertDialog implements View.OnClickListener, DatePicker.OnDateChangedListener{

	/**
	 * Callback that receives the confirmed range in epoch milliseconds.
	 */
	public interface onDateSelectListener{
		public void onDateSelected(long startTime, long endTime);
	}
	
	/**
	 * Month fields hold 1-based months, while Calendar and DatePicker use 0-based ones, so one is
	 * added on read and subtracted on write.
	 */
	private int startYear;
	private int startMonth;
	private int startDay;
	private int endYear;
	private int endMonth;
	private int endDay;
	/**
	 * Set only by setTimeRange, so tabs and pickers never change them.
	 */
	private long startTime;
	private long endTime;
	
	private onDateSelectListener listener = null;
	private TextView startTimeView = null;
	private TextView endTimeView = null;
	private TextView weekView = null;
	private TextView monthView = null;
	private TextView yearView = null;
	private DatePicker startDatePicker = null;
	private DatePicker endDatePicker = null;
	private TextView confirmView = null;
	private ImageView exitView = null;
	
	private Context context = null;
	
	/**
	 * A resid of 0 is replaced by the theme's datePickerDialogTheme attribute; any other value is
	 * passed through unchanged.
	 */
	static int resolveDialogTheme(Context context, int resid) {
        if (resid == 0) {
            final TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.datePickerDialogTheme, outValue, true);
            resid = outValue.resourceId;
        }
        return resid;
    }

	public DateSelectDialog(Context context, int theme) {
		super(context, resolveDialogTheme(context, theme));
		this.context = context;
	}
	
	/**
	 * Works before or after onCreate: views that are still null are skipped, and onCreate later
	 * reads the stored fields.
	 */
	public void setTimeRange(long startTime, long endTime){
		this.startTime = startTime;
		this.endTime = endTime;
		
		if(startTimeView != null){
			startTimeView.setText(DateUtils.formatMonthDayCached(startTime));
		}
		
		if(endTimeView != null){
			endTimeView.setText(DateUtils.formatMonthDayCached(endTime));
		}
		
		setStartTime(startTime);
		setEndTime(endTime);
	}
	
	public void setOnDateSelectListener(onDateSelectListener listener){
		this.listener = listener;
	}
	
	/**
	 * Splits the time into local year, 1-based month and day, and moves the picker if it exists.
	 * For example, a March date gives Calendar.MONTH 2, so startMonth is 3 and updateDate receives
	 * 2.
	 */
	public void setStartTime(long time){
		Date date = new Date();
		date.setTime(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		this.startYear = calendar.get(Calendar.YEAR);
		this.startMonth = calendar.get(Calendar.MONTH) + 1;
		this.startDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		if(startDatePicker != null){
			startDatePicker.updateDate(startYear, startMonth - 1, startDay);
		}
	}
	
	public void setEndTime(long time){
		Date date = new Date();
		date.setTime(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		this.endYear = calendar.get(Calendar.YEAR);
		this.endMonth = calendar.get(Calendar.MONTH) + 1;
		this.endDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		if(endDatePicker != null){
			endDatePicker.updateDate(endYear, endMonth - 1, endDay);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Highlighting comes after the dates are set. updateDate on a changed date reports back
		// through onDateChanged, which clears every tab highlight.
		case R.id.week:{
			setStartTime(DateUtils.getWeekStartMillis());
			setEndTime(DateUtils.getWeekEndMillis());
			
			weekView.setTextColor(context.getResources().getColor(R.color.white));
			monthView.setTextColor(context.getResources().getColor(R.color.black));
			yearView.setTextColor(context.getResources().getColor(R.color.black));
			
			weekView.setBackgroundResource(R.color.vip_bg);
			monthView.setBackgroundResource(R.color.transparent);
			yearView.setBackgroundResource(R.color.transparent);
		}
		break;
		case R.id.month:{
			selectMonthTab();
		}
		break;
		case R.id.year:{
			setStartTime(DateUtils.getYearStartMillis());
			setEndTime(DateUtils.getYearEndMillis());
			
			yearView.setTextColor(context.getResources().getColor(R.color.white));
			monthView.setTextColor(context.getResources().getColor(R.color.black));
			weekView.setTextColor(context.getResources().getColor(R.color.black));
			
			weekView.setBackgroundResource(R.color.transparent);
			monthView.setBackgroundResource(R.color.transparent);
			yearView.setBackgroundResource(R.color.vip_bg);
		}
		break;
		// Closes without calling the listener.
		case R.id.exit:{
			dismiss();
		}
		break;
		case R.id.confirm:{
			// One Calendar is reused for both ends. Each end is built from the stored fields
			// rather than from the pickers directly.
			Calendar calendar = Calendar.getInstance();
			calendar.set(startYear, startMonth - 1, startDay);
			DateUtils.clearTimeOfDay(calendar);
			long startTime = calendar.getTimeInMillis();
			
			calendar.set(endYear, endMonth - 1, endDay);
			DateUtils.clearTimeOfDay(calendar);
			// The end becomes the last millisecond of its day. For the same day, the end is start
			// plus a day minus 1, so the check passes. If the end day is one day before the start
			// day, the end is start minus 1, so the toast is shown instead.
			long endTime = calendar.getTimeInMillis() + DateUtils.getOneDayMillis() - 1;
			
			if(endTime > startTime){
				// Requires setOnDateSelectListener to have been called first.
				listener.onDateSelected(startTime, endTime);
				dismiss();
			}else{
				Toast.makeText(context, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
			}
		}
		break;
		}
	}
	
	/**
	 * Sets the range to the current month's start and end and highlights the month tab. Like the
	 * other tabs, it highlights after the dates are set.
	 */
	private void selectMonthTab(){
		setStartTime(DateUtils.getMonthStartMillis(0));
		setEndTime(DateUtils.getMonthEndMillis(0));
		
		monthView.setTextColor(context.getResources().getColor(R.color.white));
		weekView.setTextColor(context.getResources().getColor(R.color.black));
		yearView.setTextColor(context.getResources().getColor(R.color.black));
		
		weekView.setBackgroundResource(R.color.transparent);
		monthView.setBackgroundResource(R.color.vip_bg);
		yearView.setBackgroundResource(R.color.transparent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog.show runs onCreate the first time, so the views exist only after the first show.
		setContentView(R.layout.dialog_date_select);
		getWindow().setWindowAnimations(R.style.mystyle);
		startTimeView = (TextView)findViewById(R.id.tv_start_time);
		endTimeView = (TextView)findViewById(R.id.tv_end_time);
		weekView = (TextView) findViewById(R.id.week);
		monthView = (TextView) findViewById(R.id.month);
		yearView = (TextView) findViewById(R.id.year);
		startDatePicker = (DatePicker) findViewById(R.id.start_date_picker);
		endDatePicker = (DatePicker) findViewById(R.id.end_date_picker);
		confirmView = (TextView) findViewById(R.id.confirm);
		exitView = (ImageView) findViewById(R.id.exit);
		
		startTimeView.setText(DateUtils.formatMonthDayCached(startTime));
		endTimeView.setText(DateUtils.formatMonthDayCached(endTime));
		
		// The pickers start from the fields stored by setTimeRange and report changes to this
		// dialog.
		startDatePicker.init(startYear, startMonth - 1, startDay, this);
		endDatePicker.init(endYear, endMonth - 1, endDay, this);
		
		exitView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		weekView.setOnClickListener(this);
		monthView.setOnClickListener(this);
		yearView.setOnClickListener(this);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Updates only the side whose picker changed. The label here is built from the month and
		// day numbers, not from DateUtils.
		if(view == startDatePicker){
			startYear = year;
			startMonth = monthOfYear + 1;
			startDay = dayOfMonth;
			startTimeView.setText(startMonth + "月" + startDay + "日");
		}else if(view == this.endDatePicker){
			endYear = year;
			endMonth = monthOfYear + 1;
			endDay = dayOfMonth;
			endTimeView.setText(endMonth + "月" + endDay + "日");
		}
		
		// Any date change, whether from the user or from updateDate, clears all three tab
		// highlights.
		yearView.setTextColor(context.getResources().getColor(R.color.black));
		monthView.setTextColor(context.getResources().getColor(R.color.black));
		weekView.setTextColor(context.getResources().getColor(R.color.black));
			
		weekView.setBackgroundResource(R.color.transparent);
		monthView.setBackgroundResource(R.color.transparent);
		yearView.setBackgroundResource(R.color.transparent);
	}
	
	@Override
	public void show() {
		// super.show comes first so the views from onCreate exist before selectMonthTab uses them.
		super.show();
		
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm); 

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Sizes the window to the full display width and height.
		getWindow().setLayout(width, height);
		// Highlights the month tab only when the stored range exactly equals the current month's
		// start and end.
		if(startTime == DateUtils.getMonthStartMillis(0) && endTime == DateUtils.getMonthEndMillis(0)){
			selectMonthTab();
		}
	}
	
	
}
