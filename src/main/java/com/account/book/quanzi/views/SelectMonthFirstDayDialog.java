/*
 * A bottom-anchored dialog for picking the day a month starts on, from a wheel listing days 1 to
 * 28. The starting day comes from the constructor and preselects the wheel. Each wheel selection
 * overwrites firstDay; commit hands the current value to the MonthFirstDayListener and then
 * dismisses, while cancel only dismisses. The window is stretched to the screen width on every
 * show.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.account.book.quanzi.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMonthFirstDayDialog extends AlertDialog implements View.OnClickListener, WheelView.OnWheelViewListener {

    public interface MonthFirstDayListener {
        public void onFirstDaySelected(int day);
    }

    /**
     * firstday is a day number counted from 1; onCreate turns it into a wheel index by subtracting
     * one.
     */
    public SelectMonthFirstDayDialog(Context context, int firstday) {
        super(context, R.style.tips_dialog);
        this.firstDay = firstday;
    }

    @Override
    public void onItemSelected(int id, String item) {
        this.firstDay = id;
    }

    public void setMonthFirstDayListener(MonthFirstDayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        // Commit falls through into cancel so both paths dismiss. The listener is optional.
        case R.id.commit:
            if (listener != null) {
                listener.onFirstDaySelected(firstDay);
            }
        case R.id.cancel:
            dismiss();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_month_firstday);
        cancelButton = findViewById(R.id.cancel);
        commitButton = findViewById(R.id.commit);
        titleView = (TextView) findViewById(R.id.title);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        wheelView = (WheelView) findViewById(R.id.wheelView);
        // The header text is replaced only when title holds text; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        Window window = getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        window.setGravity(Gravity.BOTTOM);

        // Adds 28 entries labelled 1 through 28 with a day suffix; no month is shorter than 28
        // days. Items are appended to the field list, so this relies on onCreate running once per
        // dialog.
        for (int i = 1; i < 29; i++) {
            dayItems.add(i + "日");
        }

        wheelView.setItems(dayItems);
        // Day to index: firstDay 5 selects index 4, the entry for day 5.
        wheelView.setSelection(firstDay - 1);

        wheelView.setOnWheelViewListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void show() {
        super.show();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private TextView titleView;
    private String title;
    private WheelView wheelView;
    private View cancelButton, commitButton;
    private MonthFirstDayListener listener;

    private List<String> dayItems = new ArrayList<String>();
    /**
     * Package-private, and 0 until the constructor assigns it.
     */
    int firstDay = 0;

}
