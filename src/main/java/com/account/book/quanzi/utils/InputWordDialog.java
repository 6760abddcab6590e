/*
 * A dialog shell whose own listener callbacks do nothing; the nested OkListener and CancelListener
 * hold a back-reference to the dialog and act on it when their buttons are clicked. OkListener
 * passes non-empty text to finishListener, then dismisses.
 */
package com.account.book.quanzi.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Every callback is empty. inputField and finishListener are read by the nested OK and cancel
 * listeners.
 */
@Deprecated
public class InputWordDialog extends Dialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {
    protected InputWordDialog(Context context) {
        super(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {

    }

    public static interface OnInputFinish {
        void onInputFinished(String inputString);
    }

    EditText inputField;
    OnInputFinish finishListener;

    /**
     * Its dialog field must be assigned before any click, since onClick reads it without a check.
     */
    static class OkListener implements View.OnClickListener {
        InputWordDialog dialog;

        @Override
        public void onClick(View v) {
            String inputWords = dialog.inputField.getText().toString();
            // Empty input leaves the dialog open and skips the callback; the listener runs before
            // dismiss, so it sees the dialog still showing.
            if (!TextUtils.isEmpty(inputWords)) {
                if (dialog.finishListener != null) {
                    dialog.finishListener.onInputFinished(inputWords);
                }
                dialog.dismiss();
            }
        }
    }

    static class CancelListener implements View.OnClickListener {
        InputWordDialog dialog;

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
