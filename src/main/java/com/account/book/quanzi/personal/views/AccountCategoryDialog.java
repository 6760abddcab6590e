/*
 * Shows a category picker with two lists of a book's categories, type 1 ("inner") and type 0
 * ("outer"), both loaded from CategoryDAOImpl in the constructor. One PersonalAccountRecordAdapter
 * is swapped between the two lists whenever the tab changes. Each list keeps its own selected
 * index and entity, so a choice made in one tab survives switching to the other. Grid taps only
 * record the selection; the commit button passes the selected entity of the visible tab to
 * AccountCategoryListener. The trailing grid item opens CategoryManagerActivity instead.
 */
package com.account.book.quanzi.personal.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.activity.CategoryManagerActivity;
import com.account.book.quanzi.personal.adapter.PersonalAccountRecordAdapter;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;

import java.util.List;

/**
 * 账目类别选择器
 * 
 */
public class AccountCategoryDialog extends AlertDialog implements android.view.View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	/**
	 * 账目类别选择监听器
	 */
	public interface  AccountCategoryListener {
		/**
		 * Receives the selected entity of the tab on screen; this is null if that tab's list was
		 * empty when it was loaded.
		 */
		void onCategorySelected(CategoryEntity category);
	}

	private String bookId;
	private CategoryDAOImpl categoryDao;
	
	private TextView cancelButton;
	private TextView commitButton;
	private TextView innerTab;
	private TextView outerTab;
	private GridView categoryGrid;
	
	private List<CategoryEntity> outerCategories;
	private List<CategoryEntity> innerCategories;
	private AccountCategoryListener categoryListener;
	private PersonalAccountRecordAdapter categoryAdapter;
	
	/**
	 * The index and entity fields are kept in pairs, one pair per list, and are updated together
	 * by every selection path.
	 */
	private int selectedOuterIndex = 0;
	/**
	 * 1 means the inner list and 0 the outer one; refreshAdapter and the commit branch treat any
	 * value other than 1 as outer.
	 */
	private int categoryType;
	private int selectedInnerIndex = 0;
	private CategoryEntity selectedOuterCategory;
	private CategoryEntity selectedInnerCategory;
	
	public AccountCategoryDialog(Context context, String bookId, int categoryType) {
		super(context, R.style.tips_dialog);
		
		this.bookId = bookId;
		this.categoryType = categoryType;
		
		loadCategories();
	}
	
	/**
	 * Linear scan by uuid that falls back to 0 when nothing matches, so an unknown category
	 * highlights the first item; if uuids repeat, the last match wins.
	 */
	private int indexOfCategory(CategoryEntity category, List<CategoryEntity> categories) {
		int index = 0;
		for (int i = 0; i < categories.size(); i++) {
			if (category.getUuid().equals(categories.get(i).getUuid())) {
				index = i;
			}
		}
		return index;
	}
	
	/**
	 * Runs from the constructor, before onCreate, so the adapter already exists when onCreate
	 * hands it to the grid. The selection of each non-empty list starts at its first item.
	 */
	private void loadCategories() {
		selectedInnerIndex = 0;
		selectedOuterIndex = 0;
		
		categoryDao = new CategoryDAOImpl(getContext());
		innerCategories = categoryDao.getByBookAndType(bookId, 1);
		outerCategories = categoryDao.getByBookAndType(bookId, 0);
		
		if (innerCategories.size() > 0)
			selectedInnerCategory = innerCategories.get(selectedInnerIndex);
		if (outerCategories.size() > 0)
			selectedOuterCategory = outerCategories.get(selectedOuterIndex);
		
		categoryAdapter = new PersonalAccountRecordAdapter(categoryType == 1 ? innerCategories : outerCategories);
	}
	
	private void selectInnerTab() {
		categoryType = 1;
		refreshAdapter();
	}
	
	private void selectOuterTab() {
		categoryType = 0;
		refreshAdapter();
	}
	
	/**
	 * Points the shared adapter at the list for categoryType and highlights the remembered index.
	 * The bounds check covers a list that shrank: index 3 with only 2 items sets no selection.
	 */
	private void refreshAdapter() {
		List<CategoryEntity> categories;
		int selectedIndex;
		
		if (categoryType == 1) {
			selectedIndex = selectedInnerIndex;
			categories = innerCategories;
		} else {
			selectedIndex = selectedOuterIndex;
			categories = outerCategories;
		}
		
		categoryAdapter.setCategories(categories);
		if (selectedIndex < categories.size()) {
			categoryAdapter.setSelectedCategory(categories.get(selectedIndex));
		}
	}
	
	/**
	 * Re-queries both lists. The stored selection is reset to item 0 only when a list now holds
	 * exactly one item. Otherwise the old index and entity are kept, and refreshAdapter checks the
	 * index against the new size.
	 */
	public void reloadCategories() {
		innerCategories = categoryDao.getByBookAndType(bookId, 1);
		outerCategories = categoryDao.getByBookAndType(bookId, 0);
		
		if (innerCategories.size() == 1) {
			selectedInnerIndex = 0;
			selectedInnerCategory = innerCategories.get(0);
		}
		
		if (outerCategories.size() == 1) {
			selectedOuterIndex = 0;
			selectedOuterCategory = outerCategories.get(0);
		}
		
		refreshAdapter();
	}
	
	/**
	 * The entity's own type decides which tab opens. Its index is looked up in whichever lists are
	 * loaded at that moment.
	 */
	public void selectCategory(CategoryEntity category) {
		this.categoryType = category.getType();
		if (categoryType == 1) {
			this.selectedInnerCategory = category;
			this.selectedInnerIndex = indexOfCategory(category, innerCategories);
			selectInnerTab();
		} else {
			this.selectedOuterCategory = category;
			this.selectedOuterIndex = indexOfCategory(category, outerCategories);
			selectOuterTab();
		}
	}
	
	public void setCategoryListener(AccountCategoryListener listener) {
		this.categoryListener = listener;
	}
	
	@Override
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.commit:
			if (categoryListener != null) {
				if (categoryType == 1) {
					categoryListener.onCategorySelected(selectedInnerCategory);
				} else {
					categoryListener.onCategorySelected(selectedOuterCategory);
				}
			}
			dismiss();
			break;
		case R.id.inner:
			selectInnerTab();
			// Tab colors are changed here rather than in selectInnerTab, so selectCategory
			// switches the list without recoloring the tabs.
			innerTab.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
			outerTab.setTextColor(getContext().getResources().getColor(R.color.color_000000));
			break;
		case R.id.outter:
			selectOuterTab();
			innerTab.setTextColor(getContext().getResources().getColor(R.color.color_000000));
			outerTab.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
			
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_category);
		
		cancelButton = (TextView)findViewById(R.id.cancel);
		commitButton = (TextView)findViewById(R.id.commit);
		innerTab = (TextView)findViewById(R.id.inner);
		outerTab = (TextView)findViewById(R.id.outter);
		categoryGrid = (GridView)findViewById(R.id.category_grid);
		
		cancelButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		innerTab.setOnClickListener(this);
		outerTab.setOnClickListener(this);
		
		categoryGrid.setAdapter(categoryAdapter);
		categoryGrid.setOnItemClickListener(this);
		categoryGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// The colors are chosen to match the list the adapter was built with in loadCategories.
		innerTab.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
		outerTab.setTextColor(getContext().getResources().getColor(R.color.color_000000));
		if (categoryType == 0) {
			outerTab.setTextColor(getContext().getResources().getColor(R.color.color_f5a623));
			innerTab.setTextColor(getContext().getResources().getColor(R.color.color_000000));
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// 列表末尾的一项用于进入类别管理界面
		if ((categoryType == 1 && position == innerCategories.size())
				|| (categoryType == 0 && position == outerCategories.size())) {
			
			// The dialog stays open, and its lists are not refreshed until reloadCategories runs.
			Intent intent = new Intent(getContext(), CategoryManagerActivity.class);
			intent.putExtra("BOOK_ID", bookId);
			intent.putExtra("CATEGORY_TYPE", categoryType);
			getContext().startActivity(intent);
		} else if (categoryType == 1 && position < innerCategories.size()) {
			// Nothing is reported here; the listener only hears of the choice on commit.
			selectedInnerIndex = position;
			selectedInnerCategory = innerCategories.get(selectedInnerIndex);
			categoryAdapter.setSelectedCategory(selectedInnerCategory);
		} else if (categoryType == 0 && position < outerCategories.size()) {
			selectedOuterIndex = position;
			selectedOuterCategory = outerCategories.get(selectedOuterIndex);
			categoryAdapter.setSelectedCategory(selectedOuterCategory);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		super.show();
		
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Applied after super.show() to stretch the dialog across the full screen width while its
		// height wraps the content.
		getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
