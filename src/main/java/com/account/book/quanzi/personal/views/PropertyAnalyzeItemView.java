/*
 * A row showing a name, a formatted amount and a horizontal bar whose length is the amount's share
 * of a total. bind stores the entity and fills the texts. getLeftTextWidth, getRightTextWidth and
 * updateProgress all read that entity, so bind has to run before them. setData instead turns the
 * row into a totals row colored by the sign of the value.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.entity.PropertyAnalyzeEntity;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SysUtils;

/**
 * Description:自定义view
 */
public class PropertyAnalyzeItemView extends RelativeLayout {

	@InjectView(R.id.tv_left)
	TextView mTvLeft;
	@InjectView(R.id.tv_right)
	TextView mTvRight;
	@InjectView(R.id.iv_progess)
	ImageView mIvProgres;
	@InjectView(R.id.tv_bottom)
	TextView tvBottom;
	private PropertyAnalyzeEntity entity;
	private double value;

	public PropertyAnalyzeItemView(Context context) {
		this(context, null);
	}

	public PropertyAnalyzeItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PropertyAnalyzeItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Inflates the item layout into this view itself, then injects the fields, so the fields exist
	 * once any constructor returns.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.property_analyze_item_new, this, true);
		ButterKnife.inject(this);

	}

	/**
	 * Bar space is the screen width minus 40dp and 28dp of fixed spacing and both text widths. The
	 * bar takes |amount| / total of it: 200 px of space, amount -50 and total 200 give 50 px.
	 * Nonzero widths under 5dp grow to 5dp, while 0 stays 0. A left margin of 14dp plus the left
	 * text width places the bar after the name.
	 */
	public void updateProgress(int leftTextWidth, int rightTextWidth, double total) {
		MyLog.debug("PropertyAnalyzeItemView", "leftTextWidth: " + leftTextWidth + ", rightTextWidth" + rightTextWidth);
		// 先算出进度条总长度
		int progressWidth = SysUtils.getScreenWidth(getContext())
				- DisplayUtil.dipToPx(getContext(), 40)
				- DisplayUtil.dipToPx(getContext(), 28)
				- leftTextWidth - rightTextWidth;
		RelativeLayout.LayoutParams params = (LayoutParams) mIvProgres
				.getLayoutParams();
		// 进度条实际可显示长度
		params.width = (int) ((Math.abs(entity.getAmount()) / total) * progressWidth);
		if (params.width > 0 && params.width < DisplayUtil.dipToPx(getContext(), 5)) {// 过短时至少显示5dp的长度
			params.width = DisplayUtil.dipToPx(getContext(), 5);
		}
		params.setMargins(DisplayUtil.dipToPx(getContext(), 14) + leftTextWidth, 0,
				0, 0);
		mIvProgres.setLayoutParams(params);

		// The drawable follows the sign of the amount, and zero uses the plus drawable.
		if (entity.getAmount() >= 0) {
			mIvProgres.setImageResource(R.drawable.property_analyze_plus_progress);
		} else {
			mIvProgres.setImageResource(R.drawable.property_analyze_minus_progress);
		}
	}

	public void bind(PropertyAnalyzeEntity entity, double value) {
		this.entity = entity;
		this.value = value;
		mTvLeft.setText(entity.getName());
		// Only the credit-card entry (name 信用卡) shows the bottom text.
		if (entity.getName().equals("信用卡")) {
			tvBottom.setVisibility(View.VISIBLE);
		} else {
			tvBottom.setVisibility(View.GONE);
		}
		mTvRight.setText(DecimalFormatUtil.formatAmount(entity.getAmount()));
	}

	/**
	 * Measured with the TextView's own paint, so the width matches the text as drawn; callers can
	 * pass the largest widths to updateProgress.
	 */
	public int getLeftTextWidth() {
		return SysUtils.measureTextWidth(mTvLeft.getPaint(), entity.getName());
	}

	public int getRightTextWidth() {
		return SysUtils.measureTextWidth(mTvRight.getPaint(),
				 DecimalFormatUtil.formatAmount(entity.getAmount()));
	}

	/**
	 * Totals row: fixed label, formatted value, one color for zero or positive and another for
	 * negative.
	 */
	public void setData(double value) {
		mTvLeft.setText("合计");
		mTvRight.setText(DecimalFormatUtil.formatAmount(value));
		if (value >= 0) {
			mTvRight.setTextColor(Color.parseColor("#4cc8aa"));
		} else {
			mTvRight.setTextColor(Color.parseColor("#f2a634"));
		}
	}
}
