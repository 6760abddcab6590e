/*
 * Keeps the two row texts in fields so they can be set before or after the dialog builds its
 * views: each setter stores the text and also updates the view if it exists, and onCreate applies
 * whatever was stored. onClick closes the dialog before calling the listener, and show stretches
 * the window to the display width once the base show has built it.
 */
package com.account.book.quanzi.personal.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.account.book.quanzi.R;

/**
 * Bottom sheet with two choices and a cancel row. A choice closes the sheet, then reaches the
 * listener.
 */
public class SelectItemDialog extends AlertDialog implements View.OnClickListener {

    /**
     * For each tap on a choice, exactly one of these is called; the cancel row calls neither.
     */
    public interface OnItemSelectDialogListener {
        public void onFirstItemSelected();

        public void onSecondItemSelected();
    }

    public SelectItemDialog(Context context) {
        super(context, R.style.style_dialog);
    }

    /**
     * With no listener set, both choices only close the dialog.
     */
    public void setOnItemSelectDialogListener(OnItemSelectDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Texts set before onCreate are kept and applied there.
     */
    public void setFirstItemText(String text) {
        firstItemText = text;
        // The view is null until onCreate, so before that the text is only stored.
        if (firstItemView != null)
            firstItemView.setText(text);
    }

    public void setSecondItemText(String text) {
        secondItemText = text;
        if (secondItemView != null)
            secondItemView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch lets the cancel row close the dialog without a case of its
        // own, and the listener runs with the dialog already closed.
        dismiss();
        switch (v.getId()) {
            case R.id.first_item:
                if (listener != null)
                    listener.onFirstItemSelected();
                break;
            case R.id.second_item:
                if (listener != null)
                    listener.onSecondItemSelected();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_item);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        firstItemView = (TextView) findViewById(R.id.first_item);
        secondItemView = (TextView) findViewById(R.id.second_item);
        firstItemView.setOnClickListener(this);
        secondItemView.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // A text that was never set is still null here, which leaves that row empty.
        firstItemView.setText(firstItemText);
        secondItemView.setText(secondItemText);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void show() {
        // super.show() builds the dialog on its first call, so the screen-width layout is applied
        // after it.
        super.show();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Declared after the methods; all start null until a setter or onCreate fills them.
     */
    private TextView firstItemView = null;
    private TextView secondItemView = null;
    private String firstItemText = null;
    private String secondItemText = null;
    private OnItemSelectDialogListener listener = null;
}
