/*
 * A dialog where the user taps either a personal-book or a group-book panel, then a commit button.
 * Each panel tap swaps both backgrounds so only the tapped panel shows its selected look, and
 * records the choice in selectedBook. Commit calls the listener only when the personal book was
 * chosen, and dismisses in every case. The views are found and wired only in onCreate.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.account.book.quanzi.R;

public class SelectBookDialog extends AlertDialog implements View.OnClickListener {

	private View personalBookLayout, groupBookLayout;
	private ImageView commitButton;
	private GotoSelectBookListener listener;
	/**
	 * 0 before any panel is tapped, 1 for the personal book, 2 for the group book.
	 */
	private int selectedBook;

	protected SelectBookDialog(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		// Runs for every click, commit included, so the commit image changes after the first tap
		// of any kind.
		commitButton.setImageResource(R.drawable.goto_book_select);
		switch (v.getId()) {
		case R.id.personal_book_select_layout:
			personalBookLayout.setBackgroundResource(R.drawable.personal_book_select);
			groupBookLayout.setBackgroundResource(R.drawable.group_book_normal);
			selectedBook = 1;
			break;
		case R.id.group_book_select_layout:
			personalBookLayout.setBackgroundResource(R.drawable.personal_book_normal);
			groupBookLayout.setBackgroundResource(R.drawable.group_book_select);
			selectedBook = 2;
			break;
		case R.id.commit_select_book:
			// With selectedBook 0 or 2 the dialog just closes without a callback.
			if ( selectedBook == 1 && listener != null) {
				listener.onBookSelected();
			} 
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_book_dialog);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		personalBookLayout = findViewById(R.id.personal_book_select_layout);
		groupBookLayout = findViewById(R.id.group_book_select_layout);
		commitButton = (ImageView) findViewById(R.id.commit_select_book);
		
		personalBookLayout.setOnClickListener(this);
		groupBookLayout.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	public interface GotoSelectBookListener {
		public void onBookSelected();
	}

}
