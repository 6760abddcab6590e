/*
 * Bottom-anchored, full-width dialog for editing one remark, which reports show, commit and
 * dismiss events to a single listener. A remark given to setRemark before onCreate is only stored
 * in a field, then copied into the EditText once the layout is inflated. The commit button sends
 * the current text to onCommit and then dismisses, which also fires onDismiss. show opens the soft
 * keyboard, stretches the window to the screen width and then calls onShow.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.MyLog;

public class AddRemarkDialog extends AlertDialog implements android.view.View.OnClickListener
{
	private final String tag = "AddRemarkDialog";

	private Context context;
	private AddRemarkDialogListener listener = null;
	private View commitButton = null;
	private EditText remarkEdit = null;
	private String remark = null;

	public AddRemarkDialog(Context context)
	{
		super(context, R.style.tips_dialog);
		this.context = context;
	}

	public void setListener(AddRemarkDialogListener listener)
	{
		this.listener = listener;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
		// remarkEdit is null until onCreate, so an early call only stores the value, and empty or
		// null text leaves the field unchanged.
		if (remarkEdit != null && !TextUtils.isEmpty(remark))
		{
			remarkEdit.setText(this.remark);
			// Puts the cursor after the last character, for example at index 4 for a 4-character
			// remark.
			remarkEdit.setSelection(this.remark.length());
			MyLog.verbose(tag, "remarkLength = " + this.remark.length());
		}
	}

	public void dismiss()
	{
		super.dismiss();
		// Every dismiss path, including the commit button, reaches the listener through this
		// override.
		if (listener != null)
		{
			listener.onDismiss();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.remark_commit:
			if (listener != null)
			{
				listener.onCommit(remarkEdit.getText().toString());
			}
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_remark_dialog);
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM by default, which keeps the soft keyboard away
		// from the EditText; clearing it lets the keyboard appear.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		commitButton = findViewById(R.id.remark_commit);
		commitButton.setOnClickListener(this);
		remarkEdit = (EditText) findViewById(R.id.remark_text);

		// 以下代码使对话框显示在底部
		getWindow().setGravity(Gravity.BOTTOM);

		// Applies a remark set before the dialog was created, now that remarkEdit exists.
		setRemark(remark);

	}

	@Override
	public void show()
	{
		super.show();

		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(remarkEdit, 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		// 对话框宽度铺满屏幕
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Set after super.show() so the width applies to the shown window, while the height still
		// wraps the content.
		getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

		if (listener != null)
		{
			listener.onShow(remarkEdit);
		}

	}

	public interface AddRemarkDialogListener
	{
		public void onDismiss();

		public void onShow(EditText editText);

		public void onCommit(String remark);
	}

}
