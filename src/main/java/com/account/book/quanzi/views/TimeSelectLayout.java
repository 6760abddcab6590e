/*
 * Displays a start and end date and lets the user step to the previous or next period with arrow
 * buttons, or pick a custom range in a DateSelectDialog. In month mode the arrows move by calendar
 * months, with the next month's end set by the book's month start day; in custom mode they shift
 * by a fixed rangeLength. startTime and endTime are the shared state: each change rewrites them,
 * refreshes the labels, and notifies a listener. Arrows notify OnTimePeriodChangeListener, while a
 * dialog pick notifies OnTimeChangedListener and switches the view to custom mode.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeSelectLayout extends RelativeLayout implements OnClickListener, DateSelectDialog.onDateSelectListener{
	private Context context;
	private BaseActivity activity = null;
	private TextView startDateView = null;
	private TextView endDateView = null;
	private ImageView leftArrow = null;
	private ImageView rightArrow = null;
	private RelativeLayout dateSelectLayout = null;
	private OnTimePeriodChangeListener periodChangeListener = null;
	private OnTimeChangedListener timeChangedListener = null;
	private long startTime = 0;
	private long endTime = 0;
	protected BookDAOImpl bookDao;
	private List<Long> timeList = new ArrayList<Long>();
	private Calendar calendar = null;
	private LinearLayout dateLayout = null;
	private boolean monthMode = true;
	/**
	 * Length of the custom range in milliseconds, equal to end minus start, and used only when
	 * monthMode is false.
	 */
	private long rangeLength = 0;
	/**
	 * Day of month read from the current book; 0 makes the next-month end fall on that month's
	 * last day.
	 */
	private int monthStartDay = 0;
	private DateSelectDialog timeDialog = null;

	public interface OnTimeChangedListener {
		public void onTimeChanged(long startTime, long endTime);
	}

	public interface OnTimePeriodChangeListener {
		public void onPreviousPeriod(long startTime, long endTime);

		public void onNextPeriod(long startTime, long endTime);
	}

	public TimeSelectLayout(Context context) {
		super(context);
		this.context = context;
		// The hosting context must be a BaseActivity, which supplies the current book id.
		this.activity = (BaseActivity) context;
		initView();
	}
	
	public TimeSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.activity = (BaseActivity) context;
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.view_time_select, this);
		dateSelectLayout = (RelativeLayout) findViewById(R.id.data_select_layout);
		startDateView = (TextView) findViewById(R.id.start_data);
		endDateView = (TextView) findViewById(R.id.end_data);
		leftArrow = (ImageView) findViewById(R.id.left_arrows);
		rightArrow = (ImageView) findViewById(R.id.right_arrows);
		dateLayout = (LinearLayout) findViewById(R.id.ll_time_date);
		timeDialog = new DateSelectDialog(context, AlertDialog.THEME_HOLO_LIGHT);
		timeDialog.setOnDateSelectListener(this);
		dateSelectLayout.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		bookDao = new BookDAOImpl(getContext());
		// Read once at construction, so a later change of book is not reflected here.
		monthStartDay = bookDao.getMonthFirstDayIndex(activity.getCurrentBookId());
		calendar = Calendar.getInstance();
	}

	public void updateDateText() {
		startDateView.setText(DateUtils.formatMonthDayCached(this.startTime));
		endDateView.setText(DateUtils.formatMonthDayCached(this.endTime));
	}

	/**
	 * Same as updateRange, except it also moves the shared calendar to the new start.
	 */
	public void setTimeRange(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
		calendar.setTimeInMillis(this.startTime);
		updateDateText();
	}

	/**
	 * Only the mode and length change; the shown dates are left until the next step or
	 * setTimeRange.
	 */
	public void setMonthMode(boolean monthMode, long rangeLength) {
		this.monthMode = monthMode;
		this.rangeLength = rangeLength;
	}

	public void updateRange(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
		updateDateText();
	}

	@Override
	public void onDateSelected(long start, long end) {
		startTime = start;
		endTime = end;
		monthMode = false;
		// For start 1000 and end 1999, rangeLength becomes 999, so each arrow step keeps the same
		// span.
		rangeLength = end - start;
		updateDateText();
		if (timeChangedListener != null) {
			timeChangedListener.onTimeChanged(startTime, endTime);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_time_date:
			ZhugeApiManager.zhugeTrack(getContext(),"211_饼图统计_自定义时间范围");
			// The dialog opens on the current range; its result comes back through onDateSelected.
			timeDialog.setTimeRange(startTime, endTime);
			timeDialog.show();
			break;
		case R.id.left_arrows:
			ZhugeApiManager.zhugeTrack(getContext(),"211_饼图统计_切换整月");
			if (monthMode) {
				// The new end is the millisecond before the old start, and the start moves back
				// one calendar month. A start of Mar 1 00:00 gives Feb 28 or 29 23:59:59.999 as
				// the end and Feb 1 00:00 as the start.
				endTime = startTime - 1;
				calendar.setTimeInMillis(startTime);
				calendar.add(Calendar.MONTH, -1);
				startTime = calendar.getTimeInMillis();
			} else {
				// With start 1000 and rangeLength 999, the end becomes 999 and the start 0.
				endTime = startTime - 1;
				startTime = endTime - rangeLength;
			}

			updateDateText();
			if (periodChangeListener != null) {
				periodChangeListener.onPreviousPeriod(startTime, endTime);
			}
			break;
		case R.id.right_arrows:
			ZhugeApiManager.zhugeTrack(getContext(),"211_饼图统计_切换整月");
			if (monthMode) {
				// The new start is one millisecond after the old end; the end moves one month on
				// from the old end and keeps its time of day. With monthStartDay 0 an old end of
				// Jan 31 becomes Feb 28 or 29, the month's last day; with monthStartDay 10 an end
				// on the 10th becomes the next month's 10th.
				startTime = endTime + 1;
				calendar.setTimeInMillis(endTime);
				calendar.add(Calendar.MONTH, 1);
				if (monthStartDay == 0) {
					calendar.set(Calendar.DAY_OF_MONTH,
							calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				} else {
					calendar.set(Calendar.DAY_OF_MONTH, monthStartDay);
				}
				endTime = calendar.getTimeInMillis();
			} else {
				// With end 1999 and rangeLength 999, the new range runs from 2000 to 2999.
				startTime = endTime + 1;
				endTime = startTime + rangeLength;
			}
			updateDateText();
			if (periodChangeListener != null) {
				periodChangeListener.onNextPeriod(startTime, endTime);
			}
			break;
		}
	}

	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		this.timeChangedListener = listener;
	}

	public void setOnTimePeriodChangeListener(OnTimePeriodChangeListener listener) {
		this.periodChangeListener = listener;
	}
}
