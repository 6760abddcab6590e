/*
 * Shows one member's entries in a book by hosting a PersonalExpensesFragment, with the member's
 * name as the title. onCreate binds views through ButterKnife before onNewIntent runs, because
 * onNewIntent writes the title. Each new intent reads the book and user ids again and swaps in a
 * new fragment. The profile button opens the member profile for the same ids.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.fragment.PersonalExpensesFragment;

public class MemberExpensesActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.back)
	View mBack;
	
	@InjectView(R.id.title)
	TextView mTitle;
	
	@InjectView(R.id.profile)
	View mProfile;
	
	/**
	 * Extra keys read in onNewIntent; callers put the book and user ids under these names.
	 */
	public static String bookIdKey = "BOOK_ID";
	public static String userIdKey = "USER_ID";
	private String bookId;
	private String userId;
	private MemberDAOImpl memberDao = null;
	
	private FragmentManager fragmentManager =null;
	private Fragment fragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_member__expenses);
		ButterKnife.inject(this);
		mBack.setOnClickListener(this);
		mProfile.setOnClickListener(this);
		memberDao = new MemberDAOImpl(this);
		onNewIntent(getIntent());
	}
	@Override
	protected void onNewIntent(Intent intent) {
		bookId = intent.getStringExtra(bookIdKey);
		userId = intent.getStringExtra(userIdKey);
		// If no member matches, the title keeps its previous text.
		MemberEntity member = memberDao.getByBookAndUserId(bookId, userId);
		if(member != null)
			mTitle.setText(member.getMemberName());
		fragmentManager = getSupportFragmentManager();
		fragment = new PersonalExpensesFragment(bookId, userId);
		// commitAllowingStateLoss lets the replacement go ahead even after state has been saved,
		// though that change may be lost on restore.
		fragmentManager.beginTransaction().replace(R.id.fragmentLayout, fragment).commitAllowingStateLoss();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.profile:
			Intent memberProfileIntent = new Intent(MemberExpensesActivity.this, MemberProfileActivity.class);
			memberProfileIntent.putExtra("BOOK_ID", bookId);
			memberProfileIntent.putExtra("USER_ID", userId);
			startActivitySlide(memberProfileIntent, true);
			break;	
		default:
			break;
		}
	}
}
