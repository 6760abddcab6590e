/*
 * Shows a full-width date-only dialog that opens on today and gives the year, zero-based month and
 * day to OnDateSetListener on commit. The constructor shows one of two label rows, data_layout_zh
 * or data_layout_en, chosen by the language of the configured locale. It then sets up the picker
 * and the buttons. Handler messages posted 1000 ms after construction and 10 ms after onCreate
 * resize each NumberPicker column of the date picker to a quarter of the screen width. onCreate
 * attaches the content and the window animation, and show stretches the window to the screen
 * width.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RecordDataSelectNoHMDialog extends AlertDialog implements View.OnClickListener {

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

private LinearLayout zhLayout, enLayout;

/**
 * This is the context passed to the constructor; isChineseLocale reads the locale from it.
 */
private Context context;

public interface OnDateSetListener
{

	void onDateSet(int year, int monthOfYear, int dayOfMonth);

}

public RecordDataSelectNoHMDialog(Context context, int themeResId, OnDateSetListener dateSetListener)
{

	super(context, resolveTheme(context, themeResId));
	this.context = context;
	this.dateSetListener = dateSetListener;

	requestWindowFeature(Window.FEATURE_NO_TITLE);

	contentView = View.inflate(getContext(), R.layout.dialog_record_data_select_no_hm, null);
	zhLayout = (LinearLayout) contentView.findViewById(R.id.data_layout_zh);
	enLayout = (LinearLayout) contentView.findViewById(R.id.data_layout_en);
	// Exactly one of the two label rows stays visible. GONE takes the other out of layout, so it
	// uses no space.
	if (isChineseLocale())
	{
		zhLayout.setVisibility(View.VISIBLE);
		enLayout.setVisibility(View.GONE);
	}
	else
	{
		enLayout.setVisibility(View.VISIBLE);
		zhLayout.setVisibility(View.GONE);
	}
	numberList = new LinkedList<Integer>();

	unitLabels = new LinkedList<String>();

	datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);

	final Calendar calendar = Calendar.getInstance();
	calendar.setTime(new Date());

	// Calendar.MONTH is already zero-based, as DatePicker expects. No change listener is set, so
	// the values are read only on commit.
	datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
			null);

	cancelButton = contentView.findViewById(R.id.cancel);

	commitButton = contentView.findViewById(R.id.commit);

	cancelButton.setOnClickListener(this);

	commitButton.setOnClickListener(this);

	unitLabels.add("年");
	unitLabels.add("月");
	unitLabels.add("日");

	handler.sendMessageDelayed(new Message(), 1000);

}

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
 * Collects NumberPickers among the direct children but returns early with the first nested
 * LinearLayout's picker list when that list is non-empty. For example, [NumberPicker A,
 * LinearLayout with B and C] gives [B, C].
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

	// Quarter-width columns: on a 1080-pixel screen each is 270 pixels wide, with 3-pixel margins
	// on each side.
	linearLayoutParams.setMargins(3, 0, 3, 0);

	numberPicker.setLayoutParams(linearLayoutParams);
}

/**
 * Checks only the language code, so "zh" matches whatever the region is.
 */
private boolean isChineseLocale()
{
	return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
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

	switch (view.getId())
	{

	case R.id.commit:

		// The month argument is the picker's zero-based value, 0 for January, not 1-12.
		dateSetListener.onDateSet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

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

	this.getWindow().setWindowAnimations(R.style.mystyle);

	// This second resize pass runs 10 ms after creation, so the columns can be sized before the
	// constructor's 1000 ms message fires.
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

	// Runs after super.show(). The width becomes the full screen width in pixels.
	window.setLayout(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

}

}
