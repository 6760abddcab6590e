/*
 * Shows a bottom-aligned comment input dialog and hands the typed text to a listener on submit.
 * onCreate inflates the layout and injects the views, so mCommentText exists only after the first
 * show. show then clears the text, stretches the window to screen width and opens the keyboard
 * after a short delay.
 */
package com.account.book.quanzi.personal.expenseComment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;

import java.util.Timer;
import java.util.TimerTask;

public class AddCommentDialog extends AlertDialog {


    @InjectView(R.id.comment_text)
    EditText mCommentText;

    private final String tag = "AddCommentDialog";

    public AddCommentDialog(Context context) {
        super(context, R.style.tips_dialog);
    }

    /**
     * Passes the text even when it is empty, and always dismisses, whether or not a listener is
     * set.
     */
    @OnClick(R.id.commit)
    public void commit() {

        if (listener != null) {
            listener.onCommentSubmit(mCommentText.getText().toString());
        }
        dismiss();
    }

    public interface AddCommentDialogListener {
        void onCommentSubmit(String commentText);
    }

    private AddCommentDialogListener listener;

    public void setListener(AddCommentDialogListener listener) {
        this.listener = listener;
    }

    @InjectView(R.id.commit)
    View commitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_comment_dialog);
        ButterKnife.inject(this);
        // Clearing this flag lets the soft keyboard attach to the EditText inside the AlertDialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void show() {
        // super.show must run first, since it triggers onCreate on first display, and mCommentText
        // is null until then.
        super.show();
        mCommentText.setText("");
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        int width = dm.widthPixels;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The 200 ms delay lets the window gain focus before showSoftInput runs; the timer cancels
        // itself after its single run so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mCommentText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mCommentText, 0);
                timer.cancel();

            }

        }, 200);
    }
}
