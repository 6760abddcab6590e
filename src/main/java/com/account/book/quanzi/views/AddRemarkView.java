/*
 * Compound view with a remark label that opens an AddRemarkDialog when tapped and then shows the
 * committed text. The constructor inflates the layout, binds addRemark through ButterKnife, then
 * builds the dialog and registers itself as its listener, so both fields are set before any other
 * method runs. On commit, a non-empty remark is stored, put on the label and passed back to the
 * dialog, so it reopens with that text.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;

public class AddRemarkView extends RelativeLayout implements AddRemarkDialog.AddRemarkDialogListener
{
	private String remarkStr;
	@InjectView(R.id.remark)
	TextView addRemark;

	private AddRemarkDialog dialog;

	public AddRemarkView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.view_add_remark, this);
		ButterKnife.inject(this);
		dialog = new AddRemarkDialog(context);
		dialog.setListener(this);
	}

	@OnClick(R.id.remark)
	public void showDialog()
	{
		dialog.show();
		// Posted to the current thread's queue, so the keyboard toggle runs after the show call
		// has returned.
		new Handler().post(new Runnable()
		{
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	public void onDismiss()
	{
	}

	public void onShow(EditText editText)
	{
	}

	public void onCommit(String remark)
	{
		setRemarkStr(remark);
	}

	public String getRemarkStr()
	{
		return remarkStr;
	}

	public void setRemarkStr(String remarkStr)
	{
		// Empty input keeps the earlier remarkStr and dialog text, but resets the label to the
		// placeholder.
		if (!TextUtils.isEmpty(remarkStr))
		{
			this.remarkStr = remarkStr;
			addRemark.setText(this.remarkStr);
			dialog.setRemark(this.remarkStr);
		} else {
			addRemark.setText("备注");
		}
	}
	
	
}
