package com.account.book.quanzi.utils;

import android.text.TextUtils;
import android.view.View;

class InputWordDialogOkListener implements View.OnClickListener {
    InputWordDialog dialog;

    @Override
    public void onClick(View v) {
        String inputWords = dialog.inputField.getText().toString();
        // Empty input keeps the dialog open. When set, the listener runs before the dialog is
        // dismissed.
        if (!TextUtils.isEmpty(inputWords)) {
            if (dialog.finishListener != null) {
                dialog.finishListener.onInputFinished(inputWords);
            }
            dialog.dismiss();
        }
    }
}
