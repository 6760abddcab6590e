/*
 * Shows a full-width dialog with a date picker and a 24-hour time picker, both starting at the
 * current moment, and reports the chosen year, zero-based month, day, hour and minute to an
 * OnDateSetListener when commit is tapped; cancel just dismisses. The constructor builds the view
 * tree, and onCreate attaches it. Two delayed handler messages are posted, one 1000 ms after
 * construction and one 10 ms after onCreate. Each message finds the NumberPicker columns inside
 * both pickers, sets each column to one sixth of the screen width, and lays five unit labels
 * across labelLayout at steps of one fifth of the screen. dialogWidth carries the screen width
 * from the column pass to the label pass.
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
import android.widget.TextView;
import android.widget.TimePicker;

import com.account.book.quanzi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RecordDataSelectDialog extends AlertDialog implements View.OnClickListener {

private View contentView = null;

private ViewGroup labelLayout;

private DatePicker datePicker = null;

private TimePicker timePicker = null;

private OnDateSetListener dateSetListener = null;

private View cancelButton = null;

private View commitButton = null;

/**
 * Screen width in pixels. adjustPickerWidth writes it on every resize and addUnitLabels reads it;
 * it stays 0 until the first handler message runs.
 */
private int dialogWidth;

private boolean firstPickerPending = true;

private List<Integer> numberList = null;

private List<String> unitLabels = null;

/**
 * Holds the labels added by the last addUnitLabels call, so the next call can remove them before
 * it adds a new set.
 */
private List<TextView> labelViews = new ArrayList<TextView>();

/**
 * Every delivered message repeats all three steps, including replacing the set of five labels.
 * Pickers must be resized first because that sets dialogWidth, which the labels use for their
 * positions.
 */
private Handler handler = new Handler()
{

	@Override
	public void dispatchMessage(Message msg)
	{

		adjustPickers(datePicker);

		adjustPickers(timePicker);

		addUnitLabels();

	}

};

public interface OnDateSetListener
{

	void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour);

}

public RecordDataSelectDialog(Context context, int themeResId, OnDateSetListener dateSetListener)
{

	// resolveTheme is static because an argument to the super constructor cannot call instance
	// methods.
	super(context, resolveTheme(context, themeResId));

	this.dateSetListener = dateSetListener;

	// Window features must be requested before content is set, and content is set later in
	// onCreate.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	contentView = View.inflate(getContext(), R.layout.dialog_record_data_select, null);

	numberList = new LinkedList<Integer>();

	unitLabels = new LinkedList<String>();

	datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);

	timePicker = (TimePicker) contentView.findViewById(R.id.time_picker);

	cancelButton = contentView.findViewById(R.id.cancel);

	commitButton = contentView.findViewById(R.id.commit);

	cancelButton.setOnClickListener(this);

	commitButton.setOnClickListener(this);

	labelLayout = (ViewGroup) contentView.findViewById(R.id.data_layout);

	final Calendar calendar = Calendar.getInstance();
	calendar.setTime(new Date());

	// Calendar.MONTH is zero-based, as DatePicker expects, so no adjustment is needed. No change
	// listener is passed, so the values are read only at commit.
	datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
			null);
	timePicker.setIs24HourView(true);

	unitLabels.add("年");
	unitLabels.add("月");
	unitLabels.add("日");
	unitLabels.add("时");
	unitLabels.add("分");

	// This message is posted before the dialog is shown. The 10 ms message from onCreate repeats
	// the same resize and label work.
	handler.sendMessageDelayed(new Message(), 1000);

}

/**
 * Returns themeId unchanged unless it is 0; in that case it resolves the current theme's
 * datePickerDialogTheme attribute to a style resource id.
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
 * Scans children in order and collects NumberPickers at this level. The first nested LinearLayout
 * that yields any picker returns its list at once and drops those gathered so far. For example,
 * children [NumberPicker A, LinearLayout holding B and C] give [B, C]. A null group, or one with
 * no pickers, gives an empty list.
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

private void addUnitLabels()
{

	for (TextView oldLabel : labelViews)
	{
		labelLayout.removeView(oldLabel);
	}
	labelViews.clear();

	// Label x positions use integer math with the multiplication done first: with dialogWidth
	// 1080, index 2 gives 1080*2/5+20 = 452 pixels. The loop reads exactly five entries, so
	// unitLabels must hold at least five.
	for (int index = 0; index < 5; index++)
	{

		TextView textView = new TextView(getContext());
		textView.setText(unitLabels.get(index));
		textView.setX(dialogWidth * index / 5 + 20);
		textView.setY(0);
		labelLayout.addView(textView);
		labelViews.add(textView);

	}

}

private void adjustPickerWidth(NumberPicker numberPicker)
{

	WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	DisplayMetrics displayMetrics = new DisplayMetrics();
	windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	// Re-reads the display width on each call, so dialogWidth matches the screen at the time of
	// the latest handler message.
	dialogWidth = displayMetrics.widthPixels;

	int itemWidth;
	if (firstPickerPending)
	{
		itemWidth = dialogWidth / 6;
	}
	else
	{
		itemWidth = dialogWidth / 6;
	}

	firstPickerPending = false;

	LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(itemWidth,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	// Each column is one sixth of the screen wide, for example 1080 / 6 = 180 pixels, with 5
	// pixels of margin on each side. These are LinearLayout params, which suits a picker whose
	// parent is a LinearLayout.
	linearLayoutParams.setMargins(5, 0, 5, 0);
	numberPicker.setLayoutParams(linearLayoutParams);
}

/**
 * Moves both pickers to the given epoch milliseconds, split into fields in the default time zone.
 * HOUR_OF_DAY gives 0-23, which matches the 24-hour picker.
 */
public void updateDateTime(long datetime)
{
	if (datePicker != null)
	{
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(datetime);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}
}

/**
 * The handler uses this method. A picker with no NumberPicker descendants is left unchanged.
 */
public void adjustPickers(FrameLayout frameLayout)
{

	List<NumberPicker> numberPickerList = findNumberPickers(frameLayout);

	for (NumberPicker numberPicker : numberPickerList)
	{

		adjustPickerWidth(numberPicker);

	}

}

public void setOnDateSetListener(OnDateSetListener dateSetListener)
{

	this.dateSetListener = dateSetListener;

}

@Override
public void onClick(View view)
{

	switch (view.getId())
	{

	case R.id.commit:

		// The month comes straight from DatePicker, so it is zero-based (0 for January); the hour
		// is 0-23.
		dateSetListener.onDateTimeSet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());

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

	// Attaches the view tree built in the constructor. The 10 ms message then resizes the columns
	// once this content is in the window.
	setContentView(contentView);

	handler.sendMessageDelayed(new Message(), 10);

}

@Override
public void show()
{

	super.show();

	// After super.show(), the window is stretched to the full screen width in pixels, and its
	// height follows the content.
	WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

	DisplayMetrics displayMetrics = new DisplayMetrics();

	windowManager.getDefaultDisplay().getMetrics(displayMetrics);

	int displayWidth = displayMetrics.widthPixels;

	Window window = getWindow();

	window.setLayout(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

}

}
