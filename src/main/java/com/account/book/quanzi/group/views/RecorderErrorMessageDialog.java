package com.account.book.quanzi.group.views;

import android.content.Context;

import com.account.book.quanzi.views.MessageDialog;

/**
 * MessageDialog subclass that adds no behaviour; its protected constructor only passes the context
 * on.
 */
public class RecorderErrorMessageDialog extends MessageDialog {

    protected RecorderErrorMessageDialog(Context context) {
        super(context);
    }

}
