/*
 * Shows a full-width dialog with a single date picker and passes the chosen date to
 * OnDateSetListener in two forms: a year-month-day string and epoch milliseconds for that day's
 * local midnight. The constructor inflates the layout and wires cancel and commit but does not
 * initialise the picker. setDate puts the starting date in. Delayed handler messages, posted 1000
 * ms after construction and 10 ms after onCreate, find the picker's NumberPicker columns and set
 * each to a quarter of the screen width. onClick reads the picker, turns its zero-based month into
 * 1-12 for both outputs, and dismisses.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RecordDataSelectDialog2 extends AlertDialog implements View.OnClickListener
{

private View contentView = null;

private DatePicker datePicker = null;

private OnDateSetListener dateSetListener = null;

private View cancelButton = null;

private View commitButton = null;

private int dialogWidth;

private boolean firstPickerPending = true;

private List<Integer> numberList = null;

private List<String> unitLabels = null;

private Handler handler = new Handler()
{

	@Override
	public void dispatchMessage(Message msg)
	{

		adjustPickers(datePicker);

	}

};

public interface OnDateSetListener
{

	void onDateSet(String str, long timemillis);

}

/**
 * resolveTheme runs statically here because the argument to the super constructor cannot use
 * instance methods.
 */
public RecordDataSelectDialog2(Context context, int themeResId, OnDateSetListener dateSetListener)
{

	super(context, resolveTheme(context, themeResId));

	this.dateSetListener = dateSetListener;

	requestWindowFeature(Window.FEATURE_NO_TITLE);

	contentView = View.inflate(getContext(), R.layout.dialog_record_data_select1, null);

	numberList = new LinkedList<Integer>();

	unitLabels = new LinkedList<String>();

	datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);

	cancelButton = contentView.findViewById(R.id.cancel);

	commitButton = contentView.findViewById(R.id.commit);

	cancelButton.setOnClickListener(this);

	commitButton.setOnClickListener(this);

	unitLabels.add("年");
	unitLabels.add("月");
	unitLabels.add("日");

	handler.sendMessageDelayed(new Message(), 1000);

}

/**
 * Expects a month from 1 to 12. The string is not zero-padded, so month 3 and day 7 give "-3-7";
 * the yyyy-MM-dd pattern still parses this, since numeric fields accept fewer digits. The result
 * is midnight of that day in the default time zone.
 */
public long toMillis(int year, int monthOfYear, int dayOfMonth)
{
	String dateStr = year + "-" + monthOfYear + "-" + dayOfMonth;
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	Date date = null;
	try
	{
		date = formatter.parse(dateStr);
	}
	catch (ParseException e)
	{
		e.printStackTrace();
	}
	return date.getTime();
}

public void setDate(long datetime)
{
	final Calendar calendar = Calendar.getInstance();
	// A value of 0 means no date was supplied, and the picker opens on today's month and day
	// twenty years earlier. Otherwise the fields come from DateUtils, with one subtracted from the
	// month because DatePicker months run 0-11.
	if (datetime == 0)
	{
		calendar.setTime(new Date());
		datePicker.init(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DAY_OF_MONTH), null);
	}
	else
	{
		datePicker.init(DateUtils.getYear(datetime), DateUtils.getMonth(datetime) - 1, DateUtils
				.getDayOfMonth(datetime), null);
	}
}

/**
 * Falls back on the theme's datePickerDialogTheme attribute only when the id is 0; any other id
 * passes through unchanged.
 */
static int resolveTheme(Context context, int themeId)
{

	if (themeId == 0)
	{
		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.datePickerDialogTheme, outValue, true);
		themeId = outValue.resourceId;
	}
	return themeId;
}

/**
 * Depth-first search. As soon as a nested LinearLayout yields a non-empty picker list, that list
 * is returned, and pickers collected earlier at the same level are dropped. A null group, or one
 * with no pickers, gives an empty list.
 */
private List<NumberPicker> findNumberPickers(ViewGroup viewGroup)
{

	List<NumberPicker> numberPickerList = new ArrayList<NumberPicker>();

	if (viewGroup != null)
	{

		for (int index = 0; index < viewGroup.getChildCount(); index++)
		{
			View view = viewGroup.getChildAt(index);
			if (view instanceof NumberPicker)
			{
				numberPickerList.add((NumberPicker) view);

			}
			else if (view instanceof LinearLayout)
			{
				List<NumberPicker> childPickerList = findNumberPickers((ViewGroup) view);
				if (childPickerList.size() > 0)
				{
					return childPickerList;
				}
			}
		}

	}

	return numberPickerList;

}

private void adjustPickerWidth(NumberPicker numberPicker)
{

	WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	DisplayMetrics displayMetrics = new DisplayMetrics();
	windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	dialogWidth = displayMetrics.widthPixels;

	int itemWidth;
	if (firstPickerPending)
	{
		itemWidth = dialogWidth / 4;

	}
	else
	{
		itemWidth = dialogWidth / 4;
	}

	firstPickerPending = false;

	LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(itemWidth,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	// Each column is a quarter of the screen wide: 1080 pixels gives 270, with 3 pixels of margin
	// on each side.
	linearLayoutParams.setMargins(3, 0, 3, 0);
	numberPicker.setLayoutParams(linearLayoutParams);
}

public void adjustPickers(FrameLayout frameLayout)
{

	List<NumberPicker> numberPickerList = findNumberPickers(frameLayout);

	for (NumberPicker numberPicker : numberPickerList)
	{

		adjustPickerWidth(numberPicker);

	}

}

@Override
public void onClick(View view)
{
	String dateStr;
	switch (view.getId())
	{

	case R.id.commit:
		// getMonth() is zero-based, so one is added. The string carries 1-12, and toMillis gets
		// the same month.
		dateStr = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
		dateSetListener.onDateSet(
				dateStr,
				toMillis(datePicker.getYear(), datePicker.getMonth() + 1,
						datePicker.getDayOfMonth()));

		dismiss();

		break;

	case R.id.cancel:

		dismiss();

		break;

	}

}

@Override
protected void onCreate(Bundle savedInstanceState)
{

	super.onCreate(savedInstanceState);

	setContentView(contentView);

	// Window animations use the app's mystyle resource and are set once the content is attached.
	this.getWindow().setWindowAnimations(R.style.mystyle);

	handler.sendMessageDelayed(new Message(), 10);

}

@Override
public void show()
{

	super.show();

	WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

	DisplayMetrics displayMetrics = new DisplayMetrics();

	windowManager.getDefaultDisplay().getMetrics(displayMetrics);

	int displayWidth = displayMetrics.widthPixels;

	Window window = getWindow();

	// Runs after super.show(). The width becomes the full screen width, and the height follows the
	// content.
	window.setLayout(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

}

}
