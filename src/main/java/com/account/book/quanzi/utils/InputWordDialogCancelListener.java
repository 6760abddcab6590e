package com.account.book.quanzi.utils;

import android.view.View;

class InputWordDialogCancelListener implements View.OnClickListener {
    InputWordDialog dialog;

    /**
     * Dismisses without calling finishListener, so cancelling reports no input.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
