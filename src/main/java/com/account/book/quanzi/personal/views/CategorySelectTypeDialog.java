/*
 * Bottom-docked dialog that lists every book type from BookTypeController and highlights the one
 * given through setSelectedType. Tapping a row dismisses the dialog and reports that type to
 * SelectTypeDialogListener. It also remembers the type as the new highlight. Tapping the content
 * view closes the dialog without reporting anything. show() widens the window to the full screen
 * width.
 */
package com.account.book.quanzi.personal.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.controller.BookTypeController;
import com.account.book.quanzi.personal.entity.BookTypeEntity;

import java.util.List;

/**
 * 类别类型选择器
 * 
 */
public class CategorySelectTypeDialog extends AlertDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView listView;
	private SelectTypeDialogListener listener = null;
	private Context context;
	private View contentView = null;
	private SelectTypeAdapter adapter = null;
	private List<BookTypeEntity> bookTypes = null;
	
	/**
	 * The type whose row is drawn in the highlight color; set it before the list is drawn so the
	 * first render uses it.
	 */
	private int selectedType;

	public CategorySelectTypeDialog(Context context) {
		super(context, R.style.tips_dialog);
		this.context = context;
	}
	public void setSelectedType(int selectedType) {
		this.selectedType = selectedType;
	}

	public void setTypeListener(SelectTypeDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.content:
			this.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_category_select_type);
		
		// Clearing the alt-focusable-IM flag lets the dialog window work with the input method.
		// The window is then placed at the bottom with its own animation style.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
		getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;  
		
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.mystyle);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		contentView = findViewById(R.id.content);
		contentView.setOnClickListener(this);
		
		// Book types are fetched in onCreate; until then getCount reports 0 because bookTypes is
		// null.
		bookTypes = BookTypeController.getAllBookTypes();
		adapter = new SelectTypeAdapter();
		listView.setAdapter(adapter);
	}
	
	private class SelectTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bookTypes == null ? 0 : bookTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(parent.getContext(), R.layout.item_dialog_select_member, null);
			TextView nameTextView = (TextView) convertView.findViewById(R.id.member_name);
			
			BookTypeEntity entity = bookTypes.get(position);
			nameTextView.setText(BookTypeController.getNameByType(entity.getType()));
			if (selectedType == entity.getType()) {
				nameTextView.setTextColor(parent.getContext().getResources().getColor(R.color.color_F49B13));
			} else {
				nameTextView.setTextColor(parent.getContext().getResources().getColor(R.color.black));
			}
			
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismisses first and then reports the type. Storing selectedType and notifying the
		// adapter keep the highlight current if the same dialog is shown again.
		dismiss();
		if (listener != null) {
			listener.onTypeSelected(bookTypes.get(position).getType());
		}
		selectedType = bookTypes.get(position).getType();
		adapter.notifyDataSetChanged();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		super.show();
		
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Applied after super.show() so the dialog spans the full screen width while its height
		// wraps its content.
		getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	// 类型选择监听器
	public interface SelectTypeDialogListener {
		void onTypeSelected(int type);
	}
}
