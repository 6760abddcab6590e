/*
 * A bottom-anchored, animated dialog with two options, boy and girl, that reports the tapped one
 * to an OnSexDialogListener as "男" or "女". The current choice is shown by coloring that option
 * vip_bg and the other black. Before onCreate the views don't exist, so updateSex stores the
 * choice in sex and onCreate applies it; after that, updateSex colors the views directly. The
 * window is widened to the screen width on each show.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.StringUtils;

public class SexDiaog extends AlertDialog implements View.OnClickListener {

	public SexDiaog(Context context) {
		super(context, R.style.style_dialog);
		this.context = context;
	}

	public interface OnSexDialogListener {
		public void onSexSelected(String sex);
	}

	/**
	 * id 1 means boy and 2 means girl; any other id changes nothing. Example: updateSex(2) before
	 * the first show stores "女", and onCreate later highlights girlView. Once the views exist, sex
	 * is left as it was.
	 */
	public void updateSex(int id) {
		if (boyView != null && girlView != null) {
			if (id == 1) {
				boyView.setTextColor(context.getResources().getColor(R.color.vip_bg));
				girlView.setTextColor(context.getResources().getColor(R.color.black));
			} else if (id == 2) {
				girlView.setTextColor(context.getResources().getColor(R.color.vip_bg));
				boyView.setTextColor(context.getResources().getColor(R.color.black));
			}
		} else if (id == 1) {
			sex = "男";
		} else if (id == 2) {
			sex = "女";
		}
	}

	public void setOnSexDialogListener(OnSexDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.girl:
			// The highlight changes only when a listener is set; the dialog dismisses either way.
			if (listener != null) {
				listener.onSexSelected("女");
				girlView.setTextColor(context.getResources().getColor(R.color.vip_bg));
				boyView.setTextColor(context.getResources().getColor(R.color.black));
			}
			dismiss();
			break;
		case R.id.boy:
			if (listener != null) {
				listener.onSexSelected("男");
				boyView.setTextColor(context.getResources().getColor(R.color.vip_bg));
				girlView.setTextColor(context.getResources().getColor(R.color.black));
			}
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sex);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// mystyle supplies the window's enter and exit animations.
		window.setWindowAnimations(R.style.mystyle);
		boyView = (TextView) findViewById(R.id.boy);
		girlView = (TextView) findViewById(R.id.girl);
		boyView.setOnClickListener(this);
		girlView.setOnClickListener(this);
		// A null or blank sex leaves both options in the layout's default colors.
		if (!StringUtils.isBlank(sex)) {
			if ("男".equals(sex)) {
				boyView.setTextColor(context.getResources().getColor(R.color.vip_bg));
				girlView.setTextColor(context.getResources().getColor(R.color.black));
			} else if ("女".equals(sex)) {
				girlView.setTextColor(context.getResources().getColor(R.color.vip_bg));
				boyView.setTextColor(context.getResources().getColor(R.color.black));
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		super.show();
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	private TextView boyView = null;
	private TextView girlView = null;
	/**
	 * The constructor's context, used for the color resource lookups.
	 */
	private Context context;
	private OnSexDialogListener listener = null;
	private String sex = null;

}
