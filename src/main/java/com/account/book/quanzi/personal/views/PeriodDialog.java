/*
 * Dialog for choosing how often an entry repeats, offering five options coded 0 to 4: no repeat,
 * daily, weekly, monthly and workdays. onCreate inflates the layout, finds the five rows and
 * highlights the one matching the type passed to the constructor. A click resets every row to
 * black, highlights the chosen row, reports its code and label to the PeriodListener and
 * dismisses. show stretches the window to the full screen width.
 */
package com.account.book.quanzi.personal.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class PeriodDialog extends AlertDialog implements View.OnClickListener {


    /**
     * Found in onCreate, which runs on the first show, so onClick can only run after that.
     */
    private TextView noPeriodView, everydayView, everyweekView, everymonthView, workdayView;

    /**
     * 类型
     */
    private int periodType = 0;


    /**
     * periodType uses the same 0 to 4 codes that onPeriodSelected reports, so a reported code can
     * be passed back in to reopen the dialog with that row highlighted.
     */
    public PeriodDialog(Context context, int periodType) {
        super(context, R.style.tips_dialog);
        this.periodType = periodType;
    }


    private PeriodListener listener;

    public void setPeriodListener(PeriodListener l) {
        this.listener = l;
    }

    /**
     * Receives the numeric code and the row's label text.
     */
    public interface PeriodListener {
        void onPeriodSelected(int type, String content);
    }

    @Override
    public void onClick(View v) {

        // Every row is reset first, so only the clicked row ends up highlighted.
        noPeriodView.setTextColor(getContext().getResources().getColor(R.color.color_000000));
        everydayView.setTextColor(getContext().getResources().getColor(R.color.color_000000));
        everyweekView.setTextColor(getContext().getResources().getColor(R.color.color_000000));
        everymonthView.setTextColor(getContext().getResources().getColor(R.color.color_000000));
        workdayView.setTextColor(getContext().getResources().getColor(R.color.color_000000));
        // Ids not among the five rows fall through with no listener call and no dismiss.
        switch (v.getId()) {
            case R.id.no_period:
                noPeriodView.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
                if (listener != null)
                    listener.onPeriodSelected(0, "不重复");
                dismiss();
                break;
            case R.id.everyday:
                everydayView.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
                if (listener != null)
                    listener.onPeriodSelected(1, "每天");
                dismiss();
                break;
            case R.id.everyweek:
                everyweekView.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
                if (listener != null)
                    listener.onPeriodSelected(2, "每周");
                dismiss();
                break;
            case R.id.everymonth:
                everymonthView.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
                if (listener != null)
                    listener.onPeriodSelected(3, "每月");
                dismiss();
                break;
            case R.id.workday:
                workdayView.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
                if (listener != null)
                    listener.onPeriodSelected(4, "工作日");
                dismiss();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_period);


        noPeriodView = (TextView) findViewById(R.id.no_period);
        everydayView = (TextView) findViewById(R.id.everyday);
        everyweekView = (TextView) findViewById(R.id.everyweek);
        everymonthView = (TextView) findViewById(R.id.everymonth);
        workdayView = (TextView) findViewById(R.id.workday);

        noPeriodView.setOnClickListener(this);
        everydayView.setOnClickListener(this);
        everyweekView.setOnClickListener(this);
        everymonthView.setOnClickListener(this);
        workdayView.setOnClickListener(this);

        // A type outside 0 to 4 leaves every row unhighlighted.
        switch (periodType) {
            case 0:
                noPeriodView.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
                break;

            case 1:
                everydayView.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
                break;

            case 2:
                everyweekView.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
                break;

            case 3:
                everymonthView.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
                break;

            case 4:
                workdayView.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
                break;
        }
    }

    @Override
    public void show() {
        // The window layout is set after super.show(), which creates the dialog and runs onCreate
        // the first time.
        super.show();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        // Full screen width in pixels, with the height left to the content.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
