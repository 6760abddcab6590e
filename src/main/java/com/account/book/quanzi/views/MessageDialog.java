/*
 * A confirm dialog built on its own dialog_message layout with a title, a message, and commit and
 * cancel buttons. Setters called before the dialog is created only store their values; onCreate
 * looks up the views and applies those stored values, and setters called afterwards write to the
 * views as well. The cancel button is shown only while a commit listener is set, and either button
 * first dismisses the dialog and then calls its listener.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class MessageDialog extends AlertDialog implements View.OnClickListener {

    private TextView messageView;
    private CharSequence message;
    private Button cancelButton;
    private Button commitButton;
    private OnMessageDialogListener dialogListener;
    private OnMessageDialogCancelListener cancelListener;
    private String commitText;
    private String cancelText;
    private TextView titleView;
    private String title;

    public MessageDialog(Context context) {
        super(context, R.style.tips_dialog);
    }

    public void setCancelListener(OnMessageDialogCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Visibility of the cancel button follows this commit listener, not the cancel listener: with
     * no commit listener the dialog offers only the commit button.
     */
    public void setDialogListener(OnMessageDialogListener dialogListener) {
        this.dialogListener = dialogListener;
        if (this.dialogListener != null) {
            if (cancelButton != null)
                cancelButton.setVisibility(View.VISIBLE);
        } else {
            if (cancelButton != null)
                cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides AlertDialog's, whose message view this dialog's own layout replaces.
     */
    @Override
    public void setMessage(CharSequence message) {
        // The stored message is what onCreate applies when the message view does not exist yet.
        this.message = message;
        if (!TextUtils.isEmpty(message)) {
            if (messageView != null) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(this.message);
            }
        } else if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
    }

    public void setCommitText(String commitText) {
        if (commitButton != null)
            commitButton.setText(commitText);
        this.commitText = commitText;
    }

    public void setCancelText(String cancelText) {
        if (cancelButton != null)
            cancelButton.setText(cancelText);
        this.cancelText = cancelText;
    }

    /**
     * Unlike onCreate, this shows the title view even for an empty title.
     */
    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        this.title = title;
    }

    /**
     * show and dismiss act only on a change of state, so repeated calls do nothing extra.
     */
    public void dismiss() {
        if (isShowing())
            super.dismiss();
    }

    public void onClick(View view) {
        // The dialog is closed before either listener runs; a button with no listener just closes
        // the dialog.
        dismiss();
        if ((view == commitButton) && (dialogListener != null))
            dialogListener.onMessageDialogCommit();
        if ((view == cancelButton) && (cancelListener != null))
            cancelListener.onMessageDialogCancel();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the flag lets the window interact with the input method, which AlertDialog
        // otherwise blocks when it finds no editable view.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_message);
        titleView = ((TextView) findViewById(R.id.dialog_title));
        cancelButton = ((Button) findViewById(R.id.cancel));
        commitButton = ((Button) findViewById(R.id.commit));
        if (!TextUtils.isEmpty(commitText))
            commitButton.setText(commitText);
        if (!TextUtils.isEmpty(cancelText))
            cancelButton.setText(cancelText);

        messageView = ((TextView) findViewById(R.id.dialog_message));
        // Tests for null, so an empty non-null message still shows the view here, while
        // setMessage hides it.
        if (message != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        commitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Same rule as setDialogListener, applied to a listener set before creation.
        if (this.dialogListener != null)
            cancelButton.setVisibility(View.VISIBLE);
        else
            cancelButton.setVisibility(View.GONE);
        // An empty or null title hides the title view.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);

        }
        // Keeps a String copy so onCreate can apply a title set before creation.
        this.title = title.toString();
    }

    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    public static abstract interface OnMessageDialogCancelListener {
        public abstract void onMessageDialogCancel();
    }

    public static abstract interface OnMessageDialogListener {
        public abstract void onMessageDialogCommit();
    }
}
