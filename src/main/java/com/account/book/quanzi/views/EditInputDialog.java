/*
 * Prompts for one line of text in a dialog with a title and commit and cancel buttons. The setters
 * only store title, hint, max length, input type and initial content; onCreate applies the first
 * four when the content view is created, and show() writes the content and posts a message that
 * toggles the soft keyboard. Commit hides the keyboard, calls OnEditInputListener.onConfirm,
 * during which getText can read the field, and then dismisses.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class EditInputDialog extends AlertDialog implements View.OnClickListener {
    private EditText editText = null;
    private OnEditInputListener inputListener = null;
    private TextView titleView;
    /**
     * -1 means no length filter; only values above 0 are applied. inputType uses -1 the same way,
     * keeping the layout's type.
     */
    private int maxLength = -1;
    private String content;
    private String title;
    private String hint;
    private int inputType = -1;
    private View commitButton;
    private View cancelButton;
    /**
     * Message 1 toggles the soft keyboard. It is sent from show(), so the toggle runs after show
     * returns.
     */
    private Handler inputHandler = new Handler() {
        @Override
        public void dispatchMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };

    public EditInputDialog(final Context context) {
        super(context, R.style.tips_dialog);
    }

    public String getText() {
        // Concatenating with "" turns the Editable into a String.
        return "" + editText.getText();
    }

    public void setMaxLength(int length) {
        maxLength = length;
    }

    public void setInputListener(OnEditInputListener listener) {
        inputListener = listener;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setInputType(int type) {
        inputType = type;
    }

    public void setContent(final String text) {
        content = text;
    }

    /**
     * Only acts when the dialog is hidden. After show() the field exists, and the given text
     * replaces any content with the cursor placed at the end.
     */
    public void showWithText(final String text) {
        if (!isShowing()) {
            show();
            String defaultText = text == null ? "" : text;
            editText.setText(defaultText);
            editText.setSelection(defaultText.length());
        }
    }

    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        }
        // The keyboard is hidden and the listener called before dismiss, so onConfirm still sees
        // the entered text.
        if (v == commitButton) {
            if (inputListener != null) {
                editText.clearFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                inputListener.onConfirm();
                dismiss();
            } else {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing this flag lets the dialog's EditText work with the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setContentView(R.layout.dialog_input);
        titleView = (TextView) findViewById(R.id.dialog_title);
        cancelButton = findViewById(R.id.cancel);
        commitButton = findViewById(R.id.commit);
        editText = (EditText) findViewById(R.id.edit);
        commitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView.setText(title);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (inputType > -1) {
            editText.setInputType(inputType);
        }
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
            // Content is written only when it is not empty; the cursor goes to the end.
            if (!TextUtils.isEmpty(content)) {
                editText.setText(content);
                if (content != null) {

                    editText.setSelection(content.length());
                }
            }

            Message.obtain(inputHandler, 1, null).sendToTarget();

        }
    }

    public interface OnEditInputListener {
        void onConfirm();
    }


}
