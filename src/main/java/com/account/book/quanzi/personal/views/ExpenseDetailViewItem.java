/*
 * Inflates a fixed icon-and-two-texts layout into itself, binds the views, then fills them from
 * XML attributes; the setters later replace the title or content text. A zero icon or an empty
 * string leaves the layout's own value in place.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;

/**
 * 展示消费详情的列表子项
 * 
 */
public class ExpenseDetailViewItem extends LinearLayout {

	private int iconResId;
	private String titleStr;
	private String contentStr;

	@InjectView(R.id.icon)
	ImageView mIconView;
	@InjectView(R.id.title)
	TextView mTitleVew;
	@InjectView(R.id.content)
	TextView mContentView;

	public ExpenseDetailViewItem(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 更新界面icon
	 */
	private void updateIcon() {
		if (iconResId != 0) {
			mIconView.setImageResource(iconResId);
		}
	}

	/**
	 * 根据属性配置给ui赋值
	 */
	private void init(Context context, AttributeSet attrs) {
		inflate(getContext(), R.layout.view_expense_detail_item, this);
		// Injection has to come after inflate, because the bound views only exist once the layout
		// has been added as children.
		ButterKnife.inject(this);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.ExpenseDetailViewItem);
		// Indices 0 to 2 address the styleable's attributes in order; a missing icon yields 0,
		// which updateIcon skips.
		iconResId = ta.getResourceId(0, 0);
		titleStr = ta.getString(1);
		contentStr = ta.getString(2);
		ta.recycle();

		updateIcon();
		updateTitle();
		updateContent();
	}

	/**
	 * 更新界面title
	 */
	private void updateTitle() {
		if (!TextUtils.isEmpty(titleStr)) {
			mTitleVew.setText(titleStr);
		}
	}

	/**
	 * 更新界面content
	 */
	private void updateContent() {
		if (!TextUtils.isEmpty(contentStr)) {
			mContentView.setText(contentStr);
		}
	}

	/** 设置字体颜色 */
	public void setContentStr(int textColor) {
		// This overload sets only the content colour, then re-applies the stored content text if
		// it is non-empty.
		if(mContentView != null)
			mContentView.setTextColor(textColor);
		updateContent();
	}
	
	/**
	 * 动态设置content显示值.
	 */
	public void setContentStr(String contentStr) {
		this.contentStr = contentStr;
		updateContent();
	}

	/**
	 * 动态设置title显示值.
	 */
	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
		// Unlike setContentStr, this applies an empty or null title too, which blanks the view.
		if(mTitleVew != null)
			mTitleVew.setText(titleStr);
	}
}
