/*
 * A vertically scrolling list of years for picking a month. It stays empty until setController is
 * called. setController builds a YearAdapter once from the controller and the styled attributes,
 * scrolls to the middle year and attaches the adapter. While the list scrolls, the year of the top
 * visible row is passed to the controller.
 */
package com.account.book.quanzi.personal.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.account.book.quanzi.R;

public class ScrollerCalendar extends RecyclerView {

	private ScrollerCalendarController controller;
	private YearAdapter adapter;
	private OnScrollListener scrollListener;
	private TypedArray typedArray;

	public ScrollerCalendar(Context context) {
		this(context, null);
	}

	public ScrollerCalendar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("Recycle") public ScrollerCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// In the layout editor preview nothing is set up, so the typed array and the layout
		// manager stay null there.
		if (!this.isInEditMode()) {
			// Kept without recycling because YearAdapter passes it to every YearView it creates.
			typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollerCalendar);

			this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			initView(context);
		}
	}

	private void setupScrollListener() {
		setVerticalScrollBarEnabled(false);
		this.addOnScrollListener(scrollListener);
		setFadingEdgeLength(0);
	}

	private void setupAdapter() {
		if (adapter == null)
			adapter = new YearAdapter(getContext(), controller, typedArray);
		// With 34 years this is position 17, which is the current year.
		int currentY = adapter.getYearCount() / 2;
		this.scrollToPosition(currentY);
		adapter.notifyDataSetChanged();
	}

	public void initView(Context context) {
		this.setLayoutManager(new LinearLayoutManager(context));

		scrollListener = new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView view, int deltaX, int deltaY) {
				super.onScrolled(view, deltaX, deltaY);
				// Child 0 is the topmost visible row, so the reported year is the one at the top
				// edge of the list.
				YearView child = (YearView) view.getChildAt(0);
				if (controller != null) {
					controller.onYearChanged(child.year);
				}
			}
		};

		setupScrollListener();
	}

	public ScrollerCalendarController getController() {
		return controller;
	}

	/**
	 * setController must be called first; until then adapter is null.
	 */
	public YearAdapter.CalendarMonth getSelectedMonth() {
		return adapter.getSelectedMonth();
	}

	public TypedArray getTypedArray() {
		return typedArray;
	}

	public void setController(ScrollerCalendarController controller) {
		this.controller = controller;
		setupAdapter();
		this.setAdapter(adapter);
	}
}
