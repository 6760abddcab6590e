package com.account.book.quanzi.personal.calendar.codbkingCalendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.calendar.CalendarEntity;
import com.account.book.quanzi.personal.calendar.CalendarModel;

import java.util.Calendar;
import java.util.Date;

/**
 * Month pager with 500 pages, where page 250 is the current month, giving about 20 years each way.
 * Each page is a CalendarView tagged with its page index. The day picked last is selected again on
 * every page built afterwards that shows it.
 */
public class CalendarDateView extends ViewPager {
    private CaledarAdapter adapter;
    private String bookId;
    /**
     * Null means all members of the book.
     */
    private String userId;
    private OnPageSelectedListener pageSelectedListener;
    private CalendarView.OnItemClickListener itemClickListener;
    private Date selectedDate;

    public CalendarDateView(Context context) {
        super(context);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before paging is used. It builds the pages and shows the current month; the
     * layout is told this is the month grid it folds.
     */
    public void initWithAdapter(CaledarAdapter adapter, String bookId, String userId, CalendarLayout calendarLayout) {
        this.adapter = adapter;
        this.bookId = bookId;
        this.userId = userId;
        calendarLayout.setMonthView(this);
        setupPager();
        setCurrentItem(250, false);
    }

    /**
     * The first day of the month shown on page i: page 249 is last month, page 251 next month.
     */
    private Date getMonthDate(int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, i - 250);
        return calendar.getTime();
    }

    private void setupPager() {
        setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 500;
            }

            /**
             * Every page is rebuilt on notifyDataSetChanged, so reload shows the new member's
             * totals.
             */
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                CalendarView monthView = new CalendarView(container.getContext());
                monthView.setTag(i);
                monthView.setAdapter(adapter);
                monthView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, CalendarEntity entity) {
                        selectedDate = entity.getDate();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position, entity);
                        }
                    }
                });
                monthView.updateEntities(CalendarModel.getMonthEntries(getContext(), getMonthDate(i), bookId, userId));
                if (selectedDate != null) {
                    monthView.selectDate(selectedDate);
                }
                container.addView(monthView);
                return monthView;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(position);
                }
            }
        });
    }

    /**
     * Selects the day on the page at that index, if the pager has built it.
     */
    private void selectDateOnPage(int page, Date date) {
        selectedDate = date;
        CalendarView monthView = (CalendarView) findViewWithTag(page);
        if (monthView != null) {
            monthView.selectDate(date);
        }
    }

    public void selectDate(Date date) {
        selectDateOnPage(getCurrentItem(), date);
    }

    /**
     * Selects a day of the month after the shown one; the caller then moves the pager there.
     */
    public void selectDateInNextMonth(Date date) {
        selectDateOnPage(getCurrentItem() + 1, date);
    }

    public void selectDateInPreviousMonth(Date date) {
        selectDateOnPage(getCurrentItem() - 1, date);
    }

    /**
     * Takes effect on the pages built after this call; reload rebuilds the others.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Throws every page away and builds them again from the model.
     */
    public void reload() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Reads the totals of the pages already built again, keeping the pages and their selection.
     */
    public void refreshData() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView && child.getTag() instanceof Integer) {
                CalendarView monthView = (CalendarView) child;
                int page = (Integer) child.getTag();
                monthView.updateEntities(CalendarModel.getMonthEntries(getContext(), getMonthDate(page), bookId, userId));
            }
        }
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    /**
     * Without an exact height the pager takes six rows, the most a month needs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 6 * (int) getResources().getDimension(R.dimen.calendar_item_height);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
