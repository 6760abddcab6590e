/*
 * Shows a full-width dialog at the bottom of the screen with one tappable text row per map entry.
 * A tap hands that entry's value and key to the registered listener and then dismisses the dialog.
 * Rows are built once in onCreate from the map given to the constructor, in the map's iteration
 * order.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;

import java.util.Map;

/**
 * 关系对话框
 */
public class RelationShipDialog extends AlertDialog
{

private Context context = null;

private Map<String, String> entries = null;

public interface onRelationShipListener
{
	/**
	 * 关系类型选择后执行的监听
	 *
	 * @param value
	 * @param key
	 */
	void onRelationShipSelected(String value, String key);
}

private onRelationShipListener relationShipListener = null;

private LinearLayout containerLayout = null;

public RelationShipDialog(Context context, Map<String, String> entries)
{

	super(context, R.style.style_dialog);

	this.context = context;

	this.entries = entries;

}

public void setOnRelationShipListener(onRelationShipListener relationShipListener)
{

	this.relationShipListener = relationShipListener;

}

@Override
protected void onCreate(Bundle savedInstanceState)
{

	super.onCreate(savedInstanceState);

	setContentView(R.layout.dialog_relationship);

	Window window = getWindow();

	window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
	window.setWindowAnimations(R.style.mystyle);// 添加动画

	containerLayout = (LinearLayout) findViewById(R.id.linearLayout);

	// Row order follows entries.entrySet() iteration: a LinkedHashMap keeps insertion order, while
	// a HashMap gives no fixed order. A null map throws here.
	for (final Map.Entry<String, String> entry : entries.entrySet())
	{
		final TextView textView = new TextView(context);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelSize(R.dimen.item_height));
		// The one-pixel bottom margin leaves a gap below each white row.
		layoutParams.setMargins(0, 0, 0, 1);
		textView.setLayoutParams(layoutParams);
		textView.setText(entry.getValue());
		textView.setPadding(40, 10, 10, 1);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setBackgroundColor(context.getResources().getColor(R.color.white));
		textView.setTextColor(context.getResources().getColor(R.color.black));
		textView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// With no listener, a tap does nothing and the dialog stays open. The callback
				// gets the value first and the key second.
				if (relationShipListener != null)
				{
					relationShipListener.onRelationShipSelected(entry.getValue(), entry.getKey());
					dismiss();
				}
			}
		});
		if (containerLayout != null)
		{
			containerLayout.addView(textView);
		}
	}


}

@Override
public void show()
{

	super.show();

	WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

	DisplayMetrics displayMetrics = new DisplayMetrics();

	windowManager.getDefaultDisplay().getMetrics(displayMetrics);

	int displayWidth = displayMetrics.widthPixels;

	Window window = getWindow();

	// Runs after super.show(). The width is set to the full screen width, and the height follows
	// the content.
	window.setLayout(displayWidth, WindowManager.LayoutParams.WRAP_CONTENT);

}

}
