/*
 * A bottom-anchored dialog listing accounts, plus one trailing row at index accounts.size() that
 * stands for no account. setAccounts copies into the dialog's own list, and onCreate creates the
 * adapter and hands it that list. selectAccount then marks a row, and item clicks report the index
 * and account to the listener. The adapter exists only after onCreate, so selectAccount works only
 * once the dialog has been created.
 */
package com.account.book.quanzi.personal.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.account.activity.SelectAccountTypeActivity;
import com.account.book.quanzi.personal.adapter.RecorderSelectAccountDialogAdapter;
import com.account.book.quanzi.personal.database.entity.AccountEntity;

import java.util.ArrayList;
import java.util.List;

public class RecorderSelectAccountDialog extends AlertDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView listView;
	private View addAccountView;
	private SelectAccountDialogListener listener = null;
	private View contentView = null;
	private RecorderSelectAccountDialogAdapter adapter = null;
	/**
	 * Owned list; setAccounts clears it and copies the elements, so later changes to the caller's
	 * list do not reach it.
	 */
	private List<AccountEntity> accounts = new ArrayList<AccountEntity>();
	private Context context;
	private TextView titleView = null;
	private String title = null;

	public RecorderSelectAccountDialog(Context context) {
		super(context, R.style.tips_dialog);
		this.context = context;
	}

	/**
	 * Matches by uuid. Each mismatch before the match selects the trailing row and a match
	 * overrides it and stops. With three accounts and a match at index 1, the selection goes 3
	 * then 1. With no match it ends at the trailing row, and with an empty list the selection is
	 * left unchanged.
	 */
	public void selectAccount(AccountEntity account){
		if (account == null || accounts == null) {
			return;
		}
		for (int i=0;i<accounts.size();i++){
			if (accounts.get(i).getUuid().equals(account.getUuid())){
				adapter.setSelectedIndex(i);
				break;
			}else{
				adapter.setSelectedIndex(accounts.size());
			}
		}

	}

	/**
	 * which is the clicked row index; account is null for the trailing row.
	 */
	public interface SelectAccountDialogListener {
		public void onAccountSelected(int which, AccountEntity account);

		public void onConfirm();
	}

	public void setSelectAccountDialogListener(SelectAccountDialogListener listener){
		this.listener = listener;
	}

	public void setAccounts(List<AccountEntity> accounts){
		this.accounts.clear();
		this.accounts.addAll(accounts);
	}

	/**
	 * The add-account case casts the context to BaseActivity, so the dialog must be built with
	 * one. Confirm calls the listener without a null check. Clicks on the content view reach here
	 * but match no case, so they do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.addAccount:
				intent = new Intent(context, SelectAccountTypeActivity.class);
				((BaseActivity) context).startActivitySlide(intent, true);
				this.dismiss();
				break;
			case R.id.cancel:
				this.dismiss();
				break;
			case R.id.confirm:
				listener.onConfirm();
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_account);

		// FLAG_ALT_FOCUSABLE_IM is cleared so the window's interaction with the soft keyboard is
		// not inverted.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		this.getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.mystyle);
		
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		addAccountView = findViewById(R.id.addAccount);
		addAccountView.setOnClickListener(this);
		contentView = findViewById(R.id.content);
		contentView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.account_title);
		if (title != null) {
			titleView.setText(title);
		}

		adapter = new RecorderSelectAccountDialogAdapter(context);
		listView.setAdapter(adapter);

		adapter.setAccounts(accounts);

	}

	/**
	 * Index accounts.size() is the trailing row and is reported with a null account. Nothing
	 * happens, not even highlighting, unless a listener is set.
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View v, int index, long id) {
		if (listener != null) {
			if (index == accounts.size()) {
				listener.onAccountSelected(index, null);
			}else {
				listener.onAccountSelected(index, accounts.get(index));
			}
			adapter.setSelectedIndex(index);
		}
	}


	/**
	 * Resizes after super.show(), so full display width and wrapped height replace the size the
	 * window was shown with.
	 */
	@Override
	public void show() {
		super.show();

		DisplayMetrics dm = new DisplayMetrics(); // 取得窗口属性
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		this.getWindow().setLayout(screenWidth,
				WindowManager.LayoutParams.WRAP_CONTENT); // 设置窗口大小

	}

}
