/*
 * Dialog for typing a career, with a row of suggested careers underneath. onCreate sets the layout
 * and wires cancel and commit, then requests "profile/career/list". On a non-empty response,
 * addCareerViews adds one tappable chip per entry, and a tap appends that chip's text to the
 * field. show posts a message that toggles the soft keyboard, and commit hides it, calls the
 * listener and dismisses. The caller reads the result with getInputText, and the views exist only
 * after onCreate has run on the first show.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.CareerListResponse;
import com.account.book.quanzi.network.HttpBuilder;
import com.account.book.quanzi.network.interfaces.onSuccess;
import com.account.book.quanzi.utils.ImageUtils;

import java.util.List;

public class CareerEditInputDialog extends AlertDialog implements View.OnClickListener {
    public CareerEditInputDialog(Context context) {
        super(context, R.style.tips_dialog);
    }

    private EditText editText = null;
    private OnEditInputListener editInputListener = null;
    private View cancelView;
    private View commitView;
    private LinearLayout recommendCareerLayout;

    /**
     * Padding and margins are raw pixel values, and only the text size is scaled (12sp). A chip
     * stays on one line, at most 10 ems wide, and ends with an ellipsis when cut.
     */
    private void styleCareerTextView(TextView textView) {
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.rgb(1, 1, 1));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setMaxEms(10);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(30, 10, 30, 10);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 20, 10);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundDrawable(ImageUtils.createRoundedDrawable(6, Color.rgb(240, 240, 240)));
    }

    public String getInputText() {
        // Concatenating with "" turns the Editable into a String; for empty input this yields "".
        return editText.getText() + "";
    }

    public void setEditInputListener(OnEditInputListener editInputListener) {
        this.editInputListener = editInputListener;
    }

    public interface OnEditInputListener {
        public void onConfirm();
    }

    /**
     * Relies on recommendCareerLayout, which is set in onCreate. Chips go after any existing
     * children, and duplicate entries give duplicate chips.
     */
    public void addCareerViews(List<CareerListResponse.CareerData> data) {
        for (int position = 0; position < data.size(); ++position) {
            TextView textView = new TextView(getContext());
            styleCareerTextView(textView);
            recommendCareerLayout.addView(textView);
            textView.setText(data.get(position).getCareer());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    TextView career = (TextView) arg0;
                    // Appends rather than replaces, so tapping "A" then "B" yields "AB". The
                    // cursor then moves to the end.
                    editText.setText(editText.getText().toString() + career.getText().toString());
                    editText.setSelection(editText.getText().length());
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Guarded so that calling dismiss on a dialog that is not showing does nothing.
        if (isShowing())
            super.dismiss();
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == cancelView) {
            dismiss();
        }
        if (arg0 == commitView) {
            if (editInputListener != null) {
                // The keyboard is hidden with the field's window token before the listener runs
                // and the dialog closes.
                editText.clearFocus();
                InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editInputListener.onConfirm();
                dismiss();
            } else {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AlertDialog can set this flag when it thinks nothing in it takes text input; clearing it
        // lets the soft keyboard appear for the EditText.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setContentView(R.layout.dialog_career_input);
        recommendCareerLayout = (LinearLayout) findViewById(R.id.recommend_career);
        cancelView = findViewById(R.id.cancel);
        commitView = findViewById(R.id.commit);
        editText = (EditText) findViewById(R.id.edit);
        commitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Sent on each onCreate. A null or empty list, or a failed request, leaves the suggestion
        // row empty.
        new HttpBuilder()
                .setUrl("profile/career/list")
                .setResponseType(CareerListResponse.class)
                .setSuccessListener(new onSuccess<CareerListResponse>() {

                    @Override
                    public void onSuccess(CareerListResponse response) {
                        if(response.mCareerDataList != null && response.mCareerDataList.size() > 0){
                            addCareerViews(response.mCareerDataList);
                        }
                    }
                }).get();

    }

    /**
     * Built with the looper of the thread that creates the dialog. dispatchMessage is overridden
     * directly, so message 1 toggles the keyboard and other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
            // Posted instead of called inline, so the keyboard toggle runs after show has
            // returned.
            Message.obtain(handler, 1, null).sendToTarget();
        }
    }

}
