/*
 * A modal loading dialog in the tips_dialog style showing dialog_loading, which cannot be closed
 * by tapping outside it; show() and dismiss() act only when the dialog is hidden or showing, so
 * repeated calls change nothing.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.account.book.quanzi.R;

public class LoadingDialog extends AlertDialog {
    public LoadingDialog(Context context) {
        super(context, R.style.tips_dialog);
    }

    public void dismiss() {
        if (isShowing())
            super.dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading);
    }

    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }
}
