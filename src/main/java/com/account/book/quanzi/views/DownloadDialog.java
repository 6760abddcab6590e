/*
 * Each setter stores its value in a field and also pushes it to the view once onCreate has found
 * the views. onCreate then replays every stored value through the same setters, so the dialog can
 * be configured before or after show. Confirm only notifies the listener. Turning the dialog into
 * its progress view is left to the listener's calls to setDownloading, setProgress and the
 * visibility setters.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.account.book.quanzi.R;

/**
 * New-version dialog: a message with confirm and cancel, and a progress bar shown while the
 * download runs. Values set before onCreate are cached and applied when the views are created.
 */
public class DownloadDialog extends AlertDialog implements View.OnClickListener {

    /**
     * These view references stay null until onCreate runs, and each setter checks them before
     * touching a view.
     */
    private TextView messageView;
    private ProgressBar progressBar;
    private Button cancelButton;
    private Button commitButton;
    private OnMessageDialogListener dialogListener;
    /**
     * Cached settings that onCreate replays. Their defaults give a dialog with both buttons shown,
     * no progress bar and progress 0.
     */
    private String message;
    private String cancelText;
    private boolean downloading = false;
    private int progress = 0;
    private boolean confirmVisible = true;
    private boolean cancelVisible = true;

    public DownloadDialog(Context context) {
        super(context, R.style.tips_dialog);
    }

    public void setOnMessageDialogListener(OnMessageDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null)
            messageView.setText(message);
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        // Null or empty text keeps the label from the layout, so cancel is never shown blank.
        if (cancelButton != null && !TextUtils.isEmpty(cancelText))
            cancelButton.setText(cancelText);
    }

    /**
     * While downloading the progress bar shows; otherwise it is hidden.
     */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        if (progressBar != null)
            progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
    }

    /**
     * Percent done, 0 to 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null)
            progressBar.setProgress(progress);
    }

    public void setConfirmVisible(boolean visible) {
        this.confirmVisible = visible;
        if (commitButton != null)
            commitButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCancelVisible(boolean visible) {
        this.cancelVisible = visible;
        if (cancelButton != null)
            cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        // The isShowing check makes extra dismiss calls, such as cancel after the dialog has
        // already closed, do nothing.
        if (isShowing())
            super.dismiss();
    }

    /**
     * Confirm leaves the dialog open, for the listener to turn it into the progress view; cancel
     * closes it.
     */
    @Override
    public void onClick(View view) {
        if (view == commitButton) {
            if (dialogListener != null)
                dialogListener.onConfirmDownload();
        } else if (view == cancelButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AlertDialog may set this flag on its window. Clearing it lets the window work with the
        // input method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_download);
        messageView = (TextView) findViewById(R.id.dialog_message);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        cancelButton = (Button) findViewById(R.id.cancel);
        commitButton = (Button) findViewById(R.id.commit);
        commitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The views exist now, so each setter both re-stores its cached value and applies it. For
        // example, setDownloading(true) called before show makes the bar visible here.
        setMessage(message);
        setCancelText(cancelText);
        setDownloading(downloading);
        setProgress(progress);
        setConfirmVisible(confirmVisible);
        setCancelVisible(cancelVisible);
    }

    /**
     * Implemented by the caller, who starts the download and updates this dialog from it.
     */
    public static abstract interface OnMessageDialogListener {
        public abstract void onConfirmDownload();
    }
}
