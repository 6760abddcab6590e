package com.account.book.quanzi.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * super receives a null context and every callback is empty. inputField and finishListener are
 * read by the OK and cancel listeners in this package.
 */
@Deprecated
public class InputWordDialog extends Dialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {
    protected InputWordDialog() {
        super(null);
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
}
