/*
 * Shows a balance in a child TextView that it creates itself. A positive amount gets a tinted "+ "
 * prefix, a negative one a tinted "- ", and zero gets no prefix; the formatted amount follows.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DecimalFormatUtil;

public class BalanceTextView extends RelativeLayout {
	
	private SpannableStringBuilder builder;
	private ForegroundColorSpan colorSpan;
	
	private TextView textView;
	
	public void setBalance(double balance) {
		builder.clear();
		if (balance > 0) {
			builder.append("+ ");
			// The span is set before the amount is appended and is exclusive at both ends, so only
			// the sign is tinted and the appended digits stay uncolored.
			builder.setSpan(colorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (balance < 0) {
			builder.append("- ");
			builder.setSpan(colorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		builder.append(DecimalFormatUtil.formatBalance(balance));
		this.textView.setText(builder);
	}

	/**
	 * The only constructor takes an AttributeSet, the signature used when the view is inflated
	 * from a layout.
	 */
	public BalanceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		builder = new SpannableStringBuilder();
		colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.action_color));
		textView = new TextView(context);
		addView(textView);
	}
}
