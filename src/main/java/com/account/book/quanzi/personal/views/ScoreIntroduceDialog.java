package com.account.book.quanzi.personal.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.account.book.quanzi.R;

/**
 * 连续登录积分说明
 * Explains how consecutive login days earn points. The text is all in the layout; the button
 * closes the dialog.
 */
public class ScoreIntroduceDialog extends AlertDialog implements View.OnClickListener {

    public ScoreIntroduceDialog(Context context) {
        super(context, R.style.tips_dialog);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_score_introduce);
        findViewById(R.id.commit).setOnClickListener(this);
    }
}
