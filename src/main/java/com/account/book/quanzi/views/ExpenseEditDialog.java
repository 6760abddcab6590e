/*
 * Offers one tappable text row; a tap calls onExpenseEditDialogListener.onExpenseEdit and then
 * closes the dialog. Without a listener, a tap leaves the dialog open.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class ExpenseEditDialog extends AlertDialog implements View.OnClickListener {
    private TextView textView = null;
    private onExpenseEditDialogListener listener = null;

    public ExpenseEditDialog(final Context context) {
        super(context);
    }

    public void setListener(final onExpenseEditDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        // Only the text view is registered, in onCreate, so this id is the only case.
        switch (v.getId()) {
            case R.id.text_view:
                if (listener != null) {
                    listener.onExpenseEdit();
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expense_edit);
        // Requests landscape for the dialog window.
        getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        textView = (TextView) findViewById(R.id.text_view);
        textView.setOnClickListener(this);
    }

    public static interface onExpenseEditDialogListener {
        public void onExpenseEdit();
    }
}
