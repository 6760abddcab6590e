/*
 * A title bar that inflates its layout, binds mTitleName and the back button through ButterKnife,
 * and shows a title from the titleText XML attribute or from setTitleNameStr. Only the
 * two-argument constructor inflates and injects, so the other two leave mTitleName null and the
 * title methods expect that constructor to have run. Tapping back finishes the hosting Activity.
 */
package com.account.book.quanzi.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;

public class TitleLayoutView extends FrameLayout{
	@InjectView(R.id.titleName)
    TextView mTitleName;

	private String title;
	private final String logTag = "TitleLayout";

	public TitleLayoutView(Context context) {
		super(context, null);
	}

	public TitleLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TitleLayoutView);
		int n = typedArray.getIndexCount();
		// Only titleText is read; any other attribute in the set is ignored.
		for (int i = 0; i < n; i++) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
				case R.styleable.TitleLayoutView_titleText:
					title = typedArray.getString(i);
			}
		}
		typedArray.recycle();

		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_title_layout, this, true);
		// Runs after inflation so the titleName and back views already exist for the injector to
		// find.
		ButterKnife.inject(this);
		updateTitle();

	}

	public TitleLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The context must be an Activity, or the cast throws when back is tapped.
	 */
	@OnClick(R.id.back) void onBackClicked() {
		((Activity) getContext()).finish();
	}

	/**
	 * An empty or null title leaves the current text as it is.
	 */
	public void updateTitle() {
		if (!TextUtils.isEmpty(title)) {
			mTitleName.setText(title);
		}
	}

	public void setTitleNameStr(String title){
		this.title = title;
		if (!TextUtils.isEmpty(this.title)) {
			mTitleName.setText(this.title);
		}
	}
}
