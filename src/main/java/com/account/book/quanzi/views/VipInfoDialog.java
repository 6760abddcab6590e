/*
 * Shows a VIP notice dialog and sends the user to the score page. Each setter caches its value and
 * also writes it to its view once onCreate has found the views, so values can be set before or
 * after the first show. onCreate inflates the layout, routes both the button and the close clicks
 * to onClick, and then applies the cached values. show and dismiss act only when the dialog is not
 * already in that state.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.ScoreActivity;

/**
 * VIP notice with an icon, title, content, the user's score and one button that opens the score
 * page. Values set before onCreate are cached and applied when the views are created.
 */
public class VipInfoDialog extends AlertDialog implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView scoreView;
    private TextView buttonView;
    private View closeView;
    private String title;
    private String content;
    private String buttonText;
    /**
     * Zero means no icon was set, and onCreate then leaves the layout's own image in place.
     */
    private int iconRes = 0;
    private int score = 0;

    public VipInfoDialog(Context context) {
        super(context, R.style.tips_dialog);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Kept as a String so onCreate can apply it later; a null title stays null.
        this.title = title == null ? null : title.toString();
        if (titleView != null)
            titleView.setText(title);
    }

    public void setContent(String content) {
        this.content = content;
        if (contentView != null)
            contentView.setText(content);
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        if (buttonView != null)
            buttonView.setText(buttonText);
    }

    @Override
    public void setIcon(int resId) {
        this.iconRes = resId;
        if (iconView != null)
            iconView.setImageResource(resId);
    }

    public void setScore(int score) {
        this.score = score;
        if (scoreView != null)
            scoreView.setText(String.valueOf(score));
    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Either view closes the dialog first; only the button then goes on to the score page.
        dismiss();
        // The button leads to the score page, where points are earned.
        if (view == buttonView) {
            getContext().startActivity(new Intent(getContext(), ScoreActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window work with the soft input method as a normal focusable window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_vip_info);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        scoreView = (TextView) findViewById(R.id.score);
        buttonView = (TextView) findViewById(R.id.commit);
        closeView = findViewById(R.id.close);
        buttonView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // Values given before the views existed are applied here; the score shows 0 if setScore
        // was never called.
        titleView.setText(title);
        contentView.setText(content);
        buttonView.setText(buttonText);
        if (iconRes != 0)
            iconView.setImageResource(iconRes);
        scoreView.setText(String.valueOf(score));
    }

    @Override
    public void show() {
        if (!isShowing())
            super.show();
    }
}
