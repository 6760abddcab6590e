/*
 * Tips-style dialog with cancel and confirm text buttons. Cancel closes it, while confirm only
 * calls the PushMessageListener, if one is set, and leaves the dialog open. show and dismiss check
 * isShowing, so repeated calls do nothing.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class PushMessageDialog extends AlertDialog implements View.OnClickListener {

	private TextView cancelButton;
	private TextView confirmButton;

	public interface PushMessageListener {
		public void onConfirm();
	}

	private PushMessageListener listener;

	public PushMessageDialog(Context context) {
		super(context, R.style.tips_dialog);
	}

	public void setListener(PushMessageListener listener) {
		this.listener = listener;
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.confirm:
			if (listener != null) {
				// Closing the dialog after confirm is left to the listener.
				listener.onConfirm();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialogWindow = getWindow();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft input method interact with this dialog's
		// window.
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setContentView(R.layout.dialog_push_message);
		cancelButton = (TextView) findViewById(R.id.cancel);
		confirmButton = (TextView) findViewById(R.id.confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}
	}
}
