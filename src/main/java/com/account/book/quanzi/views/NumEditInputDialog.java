/*
 * A landscape number-entry dialog whose field is driven by a custom on-screen keyboard instead of
 * the system soft keyboard. The title, input type and initial text are stored by setters and
 * applied in onCreate and show(); show() also hands the field and initial text to the keyboard and
 * stretches the window to the display width. Confirming from the keyboard or from the commit view
 * notifies the listener, which can read the entered amount through getFormattedNumber.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.CustomKeyboard;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NumEditInputDialog extends AlertDialog implements View.OnClickListener,
        CustomKeyboard.KeyboardListener {
    private View cancelView;
    private View commitView;
    private OnEditInputListener inputListener = null;
    private TextView titleView;
    private String title;
    private CustomKeyboardView keyboardView;
    private KeyboardEditText editText = null;
    private int maxLength = -1;
    private int inputType = -1;
    private String initialText;

    public NumEditInputDialog(Context context) {
        super(context, R.style.tips_dialog);
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setInputListener(OnEditInputListener listener) {
        this.inputListener = listener;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the keyboard field, so it is usable only once onCreate has found editText; the number
     * is passed through DecimalFormatUtil.formatAmount.
     */
    public String getFormattedNumber() {
        return DecimalFormatUtil.formatAmount(editText.getNumber());
    }

    public void setInitialText(String text) {
        this.initialText = text;
    }

    @Override
    public void onKeyboardConfirm() {
        // The listener is told first; the keyboard is hidden and the dialog closed 50 ms later on
        // a Handler bound to the calling thread's looper.
        if (inputListener != null) {
            inputListener.onInputConfirmed();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                keyboardView.setVisibility(View.GONE);
                dismiss();
            }
        }, 50);
    }

    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void onClick(View view) {
        if (view == commitView) {
            // The commit view acts only when a listener is set; otherwise tapping it leaves the
            // dialog open. Focus is cleared after dismissal and before the listener runs.
            if (inputListener != null) {
                dismiss();
                editText.clearFocus();
                inputListener.onInputConfirmed();
            }
        } else if (view == cancelView) {
            dismiss();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Requests landscape orientation through the window attributes, set before the content
        // view is added.
        getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; //设置为横屏的方向
        setContentView(R.layout.dialog_num_input);
        titleView = ((TextView) findViewById(R.id.dialog_title));
        cancelView = findViewById(R.id.cancel);
        commitView = findViewById(R.id.commit);
        editText = (KeyboardEditText) findViewById(R.id.edit);
        keyboardView = ((CustomKeyboardView) findViewById(R.id.keyboardView));
        // Binds the custom keyboard to the field at creation; show() binds it again with the
        // initial text.
        keyboardView.show(editText);
        keyboardView.setKeyboardListener(this);
        commitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        titleView.setText(title);
        if (maxLength > 0)
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)});
        // -1 means no input type was set, so the layout's own type stays.
        if (inputType > -1)
            editText.setInputType(inputType);
        editText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int inputType = editText.getInputType();
                Method setShowSoftInputOnFocus = null;
                // Calls setShowSoftInputOnFocus(false) by reflection so that focusing the field
                // does not raise the system keyboard; if the call fails the error is printed and
                // the custom keyboard is still shown.
                try {
                    setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                    setShowSoftInputOnFocus.setAccessible(false);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                keyboardView.showView();

                // Restores the type read at the start of the touch; returning false lets the field
                // still handle the touch itself, such as placing the cursor.
                editText.setInputType(inputType);
                return false;
            }
        });
    }

    public void show() {
        if (!isShowing()) {
            super.show();
            // Runs after super.show(), which creates the views on first display, so keyboardView
            // exists here.
            keyboardView.showWithContent(editText, initialText);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!TextUtils.isEmpty(initialText)) {
                editText.setText(initialText);
                if (initialText != null) {
                }
            }
        }
    }

    public static abstract interface OnEditInputListener {
        public abstract void onInputConfirmed();
    }
}
