/*
 * A row with a name label and a content label, inflated from skip_content_layout_view. Initial
 * strings come from the layoutName and layoutContent attributes of the TextView styleable; the
 * setters replace them later and write straight to the labels.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class SkipContentLayoutView extends RelativeLayout {

	public SkipContentLayoutView(Context context) {
		super(context);
		initView();
	}

	public SkipContentLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attributes are read before initView, which applies them to the freshly found labels.
		TypedArray textArray = context.obtainStyledAttributes(attrs,
				R.styleable.TextView);
		content = textArray.getString(R.styleable.TextView_layoutContent);
		name = textArray.getString(R.styleable.TextView_layoutName);
		textArray.recycle();
		initView();

	}

	public void initView() {
		View.inflate(getContext(), R.layout.skip_content_layout_view, this);
		nameView = (TextView) findViewById(R.id.textName);
		contentView = (TextView) findViewById(R.id.textContent);

		// Null or empty values keep whatever text the layout defines.
		if (!TextUtils.isEmpty(name))
			nameView.setText(name);
		if (!TextUtils.isEmpty(content))
			contentView.setText(content);
	}

	/**
	 * Unlike initView, this writes the text even when it is null or empty. It relies on initView
	 * having found the labels, which both constructors ensure.
	 */
	public void setTextContentStr(String text) {
		content = text;
		contentView.setText(content);
	}

	public void setTextNameStr(String text) {
		name = text;
		nameView.setText(name);
	}

	private TextView nameView = null;
	private TextView contentView = null;
	private String name = null;
	private String content = null;

}
