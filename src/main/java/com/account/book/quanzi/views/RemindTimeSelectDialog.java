/*
 * Shows a 24-hour time picker in a title-less dialog and reports the chosen hour and minute to an
 * OnTimeSetListner when the commit button is pressed. The layout is inflated and wired in the
 * constructor, attached as the content view in onCreate, and widened to the screen width each time
 * show runs. Both buttons end by dismissing the dialog.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TimePicker;

import com.account.book.quanzi.R;

public class RemindTimeSelectDialog extends AlertDialog implements View.OnClickListener{
	
	public interface OnTimeSetListner {
		public void onTimeSet(int hour, int min);
	}

	/**
	 * The window feature is requested here, before the dialog is created. The views are inflated
	 * now so the picker and buttons already exist when onCreate attaches them.
	 */
	public RemindTimeSelectDialog(Context context, int theme, OnTimeSetListner listner){
		super(context, theme);
		this.listener =  listner;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		contentView = View.inflate(getContext(), R.layout.dialog_account_remind_time_select, null);
		timePicker = (TimePicker)contentView.findViewById(R.id.time_picker);
		cancelButton = contentView.findViewById(R.id.cancel);
		commitButton = contentView.findViewById(R.id.commit);
		cancelButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		timePicker.setIs24HourView(true);
	}

	public void setOnTimeSetListener(OnTimeSetListner listner) {
		this.listener = listner;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Commit reports the picker's current time and then falls through into the cancel case, so
		// both buttons dismiss.
		case R.id.commit:
			listener.onTimeSet(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		case R.id.cancel:
			dismiss();
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(contentView);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		// The layout is set after super.show so it applies to the window that is now showing: full
		// display width, height wrapped to content.
		super.show();
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	private OnTimeSetListner listener;
	private TimePicker timePicker;
	private View cancelButton, commitButton;
	private View contentView;
	
}
