package com.account.book.quanzi.personal.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.adapter.SelectMemberDialogAdapter;
import com.account.book.quanzi.personal.database.entity.MemberEntity;

import java.util.List;

/**
 * 成员选择器
 * Bottom list of member names; the selected one is highlighted. A tap closes the dialog and
 * reports that member.
 */
public class SelectMemberDialog extends AlertDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView listView;
	private View contentView = null;
	private SelectMemberDialogListener listener = null;
	private SelectMemberDialogAdapter adapter = new SelectMemberDialogAdapter();
	private List<MemberEntity> members = null;

	public SelectMemberDialog(Context context) {
		super(context, R.style.tips_dialog);
	}

	public void setSelectMemberDialogListener(SelectMemberDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setMemberList(List<MemberEntity> members) {
		this.members = members;
		adapter.setMemberList(members);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Highlights the entry with the same user id; the all-members entry has none, so a member
	 * without a user id selects it.
	 */
	public void setSelectedMember(MemberEntity member) {
		if (members == null || member == null) {
			return;
		}
		for (int i = 0; i < members.size(); i++) {
			if (TextUtils.equals(members.get(i).getUserId(), member.getUserId())) {
				adapter.setSelectedPosition(i);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping outside the list closes the dialog without a choice.
		case R.id.content:
			this.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_member);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.mystyle);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		contentView = findViewById(R.id.content);
		contentView.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Dismisses first, then reports the member, then highlights it for the next show.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (listener != null) {
			listener.onMemberSelected(members.get(position));
		}
		adapter.setSelectedPosition(position);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		super.show();

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	// 成员选择监听器
	public interface SelectMemberDialogListener {
		void onMemberSelected(MemberEntity member);
	}
}
