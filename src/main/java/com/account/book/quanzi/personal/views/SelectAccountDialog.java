/*
 * Setters store what they are given in fields and touch views only after onCreate has found them,
 * so the title and the two optional rows can be set before or after show. The chosen row lives in
 * the adapter, which every selection path updates before the listener hears of it. Account and
 * no-account taps keep the dialog open; confirm, cancel and the add-account row close it.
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
import com.account.book.quanzi.personal.account.adapter.SelectAccountDialogAdapter;
import com.account.book.quanzi.personal.database.entity.AccountEntity;

import java.util.List;

/**
 * Bottom account picker. A tap on an account marks it and reports its position; confirm and
 * cancel report to the listener and close the dialog. The add-account row and the no-account row
 * are hidden unless turned on.
 */
public class SelectAccountDialog extends AlertDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Null until onCreate runs, which is why the setters check these two views before using them.
	 */
	private View addAccountView;
	private View noneAccountView;
	private View contentView = null;
	private TextView titleView = null;
	private SelectAccountDialogListener listener = null;
	private SelectAccountDialogAdapter adapter = null;
	/**
	 * Kept only so selectByUuid can turn a uuid into a list position; null until setAccounts.
	 */
	private List<AccountEntity> accounts = null;
	/**
	 * Cast to BaseActivity when the add-account row is tapped, so the dialog must be opened from
	 * one for that row to work.
	 */
	private Context context;
	/**
	 * Remembered here so onCreate can apply a title set before the views exist.
	 */
	private String title = null;
	private boolean showAddItem = false;
	private boolean showNoneItem = false;

	public SelectAccountDialog(Context context) {
		this(context, false);
	}

	/**
	 * showSelectedMark also puts the selected mark on the chosen row, not only the orange name.
	 */
	public SelectAccountDialog(Context context, boolean showSelectedMark) {
		super(context, R.style.tips_dialog);
		this.context = context;
		// Built in the constructor, so setAccounts and setSelectedPosition work before the dialog
		// is first shown.
		adapter = new SelectAccountDialogAdapter(showSelectedMark);
	}

	public interface SelectAccountDialogListener {
		/**
		 * position indexes the list given to setAccounts.
		 */
		public void onAccountSelected(int position);

		/**
		 * The confirm button; the account chosen last, or none, stands.
		 */
		public default void confirmTransfer() {
		}

		/**
		 * Called for the cancel button and for a tap on the content area.
		 */
		public default void onCancel() {
		}
	}

	public void setSelectAccountDialogListener(SelectAccountDialogListener listener) {
		this.listener = listener;
	}

	public void setAccounts(List<AccountEntity> accounts) {
		this.accounts = accounts;
		adapter.setAccounts(accounts);
	}

	public void setShowAddItem(boolean showAddItem) {
		this.showAddItem = showAddItem;
		if (addAccountView != null)
			addAccountView.setVisibility(showAddItem ? View.VISIBLE : View.GONE);
	}

	public void setShowNoneItem(boolean showNoneItem) {
		this.showNoneItem = showNoneItem;
		if (noneAccountView != null)
			noneAccountView.setVisibility(showNoneItem ? View.VISIBLE : View.GONE);
	}

	/**
	 * -1 marks no row.
	 */
	public void setSelectedPosition(int position) {
		adapter.setSelectedPosition(position);
	}

	/**
	 * Marks the account with this uuid; an unknown uuid leaves the mark where it was.
	 */
	public void selectByUuid(String uuid) {
		// Without a list or a uuid the mark stays as it was.
		if (accounts == null || uuid == null) {
			return;
		}
		for (int i = 0; i < accounts.size(); i++) {
			// Comparing from the given uuid lets an entity with a null uuid simply not match; with
			// duplicate uuids the first, lowest index wins.
			if (uuid.equals(accounts.get(i).getUuid())) {
				adapter.setSelectedPosition(i);
				break;
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title == null ? null : title.toString();
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addAccount:
				// Opens the account type screen and closes the dialog without telling the
				// listener.
				Intent intent = new Intent(context, SelectAccountTypeActivity.class);
				((BaseActivity) context).startActivitySlide(intent, true);
				this.dismiss();
				break;
			case R.id.noneAccount:
				// Clears the mark and reports -1, but the dialog stays open until confirm or
				// cancel.
				adapter.setSelectedPosition(-1);
				if (listener != null)
					listener.onAccountSelected(-1);
				break;
			case R.id.content:
			case R.id.cancel:
				this.dismiss();
				if (listener != null)
					listener.onCancel();
				break;
			case R.id.confirm:
				// The dialog closes before the listener runs, so the listener sees it already
				// dismissed.
				this.dismiss();
				if (listener != null)
					listener.confirmTransfer();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_account);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		this.getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.mystyle);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		addAccountView = findViewById(R.id.addAccount);
		addAccountView.setOnClickListener(this);
		noneAccountView = findViewById(R.id.noneAccount);
		noneAccountView.setOnClickListener(this);
		contentView = findViewById(R.id.content);
		contentView.setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.account_title);
		if (title != null) {
			titleView.setText(title);
		}
		// Re-applies flags set before creation, now that the rows exist; both rows are hidden by
		// default because the flags start false.
		setShowAddItem(showAddItem);
		setShowNoneItem(showNoneItem);
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int index, long id) {
		// The mark moves before the listener is told, and the dialog stays open so the user can
		// still change the choice.
		adapter.setSelectedPosition(index);
		if (listener != null) {
			listener.onAccountSelected(index);
		}
	}

	@Override
	public void show() {
		super.show();

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Full display width, height wrapping the content; set after super.show() so it sticks.
		this.getWindow().setLayout(dm.widthPixels,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
