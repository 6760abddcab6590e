/*
 * Supplies grid cells for choosing a category: one cell per category, plus a final cell labeled
 * 自定义 with an edit icon. A category cell shows its gray icon and gray name, switching to the full
 * icon and black text when its uuid matches the selected category. setSelectedCategory and
 * setCategories both refresh the grid.
 */
package com.account.book.quanzi.personal.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class PersonalAccountRecordAdapter extends BaseAdapter {

	private List<CategoryEntity> categories = new ArrayList<CategoryEntity>();
	
	private CategoryEntity selectedCategory;
	
	public PersonalAccountRecordAdapter() {
	}
	
	/**
	 * Copies the given list into the adapter's own list, while setCategories keeps the caller's
	 * list by reference.
	 */
	public PersonalAccountRecordAdapter(List<CategoryEntity> categories) {
		this.categories.clear();
		this.categories.addAll(categories);
	}
	
	public void setSelectedCategory(CategoryEntity selectedCategory) {
		this.selectedCategory = selectedCategory;
		notifyDataSetChanged();
	}
	
	public void setCategories(List<CategoryEntity> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}
	
	/**
	 * The extra slot is the custom cell, so a null list still yields that one cell.
	 */
	@Override
	public int getCount() {

		if (categories == null) {
			return 1;
		} else {
			return categories.size() + 1;
		}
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
		// Inflates a new view on every call instead of reusing convertView, and builds the holder
		// over that new view.
		convertView = View.inflate(parent.getContext(), R.layout.personal_account_record_gridview_item, null);
		ViewHolder holder = new ViewHolder(convertView);
		
		// The last position is always the custom cell, and the background view shows only there.
		if (position == getCount() - 1) {
			holder.categoryName.setText("自定义");
			holder.categoryImage.setImageResource(R.drawable.category_edit);
			holder.backgroundView.setVisibility(View.VISIBLE);
		} else {
			holder.backgroundView.setVisibility(View.GONE);
			
			if (position < categories.size()) {
				CategoryEntity categoryEntity = categories.get(position);
				
				holder.categoryName.setText(categoryEntity.getName());
				
				int grayIconResId = PersonalCategoryIconDAO.getInstance().getGrayIconResId(categoryEntity.getIcon());
				holder.categoryImage.setImageResource(grayIconResId);
				
				// Matches by uuid rather than by identity, so a selected entity from another
				// instance still highlights. A null selectedCategory highlights nothing.
				if (null != selectedCategory && categoryEntity.getUuid().equals(selectedCategory.getUuid())) {
					int iconResId = PersonalCategoryIconDAO.getInstance().getIconResId(categoryEntity.getIcon());
					holder.categoryImage.setImageResource(iconResId);
					holder.categoryName.setTextColor(Color.parseColor("#000000"));
				} else {
					holder.categoryName.setTextColor(Color.parseColor("#797979"));
				}
			}
		}
		
		convertView.setTag(holder);
		
		
		return convertView;
	}

}
