/*
 * Shows the VIP exchange dialog with a score text. setScoreText caches the text and writes it to
 * the view once onCreate has found it, so it may be called at any time. onCreate routes the
 * exchange and close clicks to onClick. show and dismiss act only when the dialog is not already
 * in that state.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.account.book.quanzi.R;

/**
 * Overview of the points-for-VIP exchange with the user's score. Its exchange button reports
 * onVipShowCancel; the close button only dismisses.
 */
public class VipShowDialog extends AlertDialog implements View.OnClickListener {

    private TextView scoreView;
    private View exchangeView;
    private View closeView;
    private String scoreText;
    /**
     * Optional: with no listener set, the exchange button does nothing.
     */
    private OnVipShowDialogListener listener = null;

    public interface OnVipShowDialogListener {
        public void onVipShowCancel();
    }

    public VipShowDialog(Context context) {
        super(context, R.style.tips_dialog);
    }

    public void setOnVipShowDialogListener(OnVipShowDialogListener listener) {
        this.listener = listener;
    }

    /**
     * May be called before or after the dialog is first shown.
     */
    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
        if (scoreView != null)
            scoreView.setText(scoreText);
    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The exchange button leaves the dialog open; the listener decides whether to dismiss it.
        if (view == exchangeView) {
            if (listener != null)
                listener.onVipShowCancel();
        } else if (view == closeView) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_vip_show);
        scoreView = (TextView) findViewById(R.id.score);
        exchangeView = findViewById(R.id.commit);
        closeView = findViewById(R.id.close);
        exchangeView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Applies a text set before the view existed; if none was set, the view gets null.
        scoreView.setText(scoreText);
    }

    @Override
    public void show() {
        if (!isShowing())
            super.show();
    }
}
