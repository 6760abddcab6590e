/*
 * A non-cancelable dialog that shows one line of reminder text, with show and dismiss made safe to
 * call repeatedly. Text set before the dialog is created is kept in remindText and applied in
 * onCreate; text set afterwards goes straight to the TextView.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class TextRemindindDialog extends AlertDialog {
	private String remindText = null;
	private TextView textView;
	private Context context;

	public TextRemindindDialog(Context p_context) {
		super(p_context, R.style.transparent_dialog);
		this.context = p_context;
	}

	/**
	 * Before onCreate the TextView is null, so the text is only stored for onCreate to apply.
	 */
	public void setRemindText(String text){
		if (textView != null) {
			textView.setText(text);
		}
		remindText = text;
	}
	/**
	 * Dismissing a hidden dialog does nothing.
	 */
	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setContentView(R.layout.dialog_text_reminding);
		// The back key cannot close it; callers must call dismiss themselves.
		setCancelable(false);
		textView = (TextView) findViewById(R.id.text_remind);
		if (remindText != null) {
			textView.setText(remindText);
		}

	}

	@Override
	public void show() {

		// Calling show while already visible does nothing.
		if (!isShowing()) {
			super.show();
		}
	}

}
