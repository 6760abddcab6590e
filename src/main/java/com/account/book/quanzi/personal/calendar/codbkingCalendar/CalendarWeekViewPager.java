/*
 * Pages through weeks with a ViewPager of 2000 pages, where page 1000 is built from the current
 * date. Each page's entries are fetched from CalendarModel for the stored book and user ids.
 * initWithAdapter must run first: it stores the adapter and ids, installs the pager adapter and
 * the page listener, then jumps to page 1000. Each page is a CalendarWeekView tagged "viewpager"
 * plus its index, and the selection methods find the current page and its two neighbours by that
 * tag. selectedPosition is one weekday index shared by all pages, so a swipe keeps the same
 * weekday selected and reports it to the item listener.
 */
package com.account.book.quanzi.personal.calendar.codbkingCalendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.account.book.quanzi.personal.calendar.CalendarEntity;
import com.account.book.quanzi.personal.calendar.CalendarModel;
import com.account.book.quanzi.utils.MyLog;

import java.util.Calendar;
import java.util.List;

public class CalendarWeekViewPager extends ViewPager {
    private String bookId;
    private String userId;
    private CaledarAdapter adapter;
    private int pageIndex = 0;
    private CalendarWeekView.OnItemClickListener itemClickListener;
    private OnPageSelectedListener pageSelectedListener;
    /**
     * Weekday index 0 to 6 shared by every page, or -1 until one is chosen; each new page is
     * created with it preselected.
     */
    private int selectedPosition = -1;
    public CalendarWeekViewPager(Context context) {
        super(context);
    }

    public CalendarWeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void initPages() {
        setupPager();
        // Starting in the middle leaves 1000 earlier weeks and 999 later ones.
        setCurrentItem(1000, false);
    }

    private List<CalendarEntity> loadWeek(int i) {
        Calendar calendar = Calendar.getInstance();
        // page 1000 is the current week, each page moves one week
        calendar.add(Calendar.DATE, (i - 1000) * 7);
        // For example, page 998 shifts the date 14 days back from now.
        List<CalendarEntity> entities = CalendarModel.getWeekEntries(getContext(), calendar.getTime(),bookId,userId);
        MyLog.verbose("CalendarWeekViewPager",entities.toString());
        return entities;
    }

    private void setupPager() {
        setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Dropped pages leave the container, so findViewWithTag finds only pages the pager
                // still keeps.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 2000;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                List<CalendarEntity> entities = loadWeek(i);
                // Runs only while nothing is selected and only for the middle page. The loop does
                // not stop at a match, so the last entry reporting isMarked becomes the selection.
                if (selectedPosition == -1 && i == 1000) {
                    for (int j = 0; j < entities.size(); j++) {
                        if (entities.get(j).isMarked()) {
                            selectedPosition = j;
                        }
                    }
                }
                CalendarWeekView weekView = new CalendarWeekView(container.getContext(), selectedPosition);
                // This tag is what applySelectPosition, jumpToWeek, setCurrentPosition and the
                // page listener use to find the page.
                weekView.setTag("viewpager" + i);
                weekView.setOnItemClickListener(itemClickListener);
                weekView.setAdapter(adapter);
                // currentWeek is true only for page 1000.
                weekView.updateEntities(i==1000?true:false, entities);
                container.addView(weekView);
                return weekView;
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
                if (pageSelectedListener != null) pageSelectedListener.onPageSelected(position);
                // After a swipe the listener gets the same weekday in the newly shown week, with
                // isManual false so that it can be told apart from a tap.
                if (itemClickListener != null && selectedPosition != -1) {
                    CalendarWeekView cwv = (CalendarWeekView) findViewWithTag("viewpager" + (position));
                    Object[] select = cwv.getSelect();
                    itemClickListener.onItemClick((View) select[0], selectedPosition, cwv.entities.get(selectedPosition), false);
                }
            }
        });
    }

    /**
     * Applies one weekday to the current page and both neighbours so that a swipe shows the same
     * selection. All three pages must be attached for the tag lookups to find them.
     */
    public void applySelectPosition(int position) {
        selectedPosition = position;
        ((CalendarWeekView) findViewWithTag("viewpager" + getCurrentItem())).setSelectPosition(selectedPosition);
        ((CalendarWeekView) findViewWithTag("viewpager" + (getCurrentItem() - 1))).setSelectPosition(selectedPosition);
        ((CalendarWeekView) findViewWithTag("viewpager" + (getCurrentItem() + 1))).setSelectPosition(selectedPosition);
    }

    public void initWithAdapter(CaledarAdapter adapter, String bookId, String userId){
        this.adapter = adapter;
        this.bookId = bookId;
        this.userId = userId;
        initPages();
    }

    /**
     * Moves to page 1000 + diff and selects the weekday there; now and calendar are only used in
     * the log line.
     */
    public void jumpToWeek(Calendar now, int position, int diff, Calendar calendar){
        // position % 7 gives the weekday index, e.g. 10 gives 3. diff is the week offset, e.g. -2
        // shows page 998.
        int selectPosition = position % 7;
        this.selectedPosition = selectPosition;
        MyLog.verbose("CalendarWeekViewPager","selectPosition: "+selectPosition + ", diff: "+ diff
                + ", calendar.get(Calendar.WEEK_OF_YEAR): "+ calendar.get(Calendar.WEEK_OF_YEAR)
                + ",now.get(Calendar.WEEK_OF_YEAR): "+ now.get(Calendar.WEEK_OF_YEAR)
                + ",nowDate: "+ now.getTime().toString()
                + ",calendarDate: "+ calendar.getTime().toString());

        // Switches pages without animation before the selection is applied to the target page and
        // its neighbours.
        setCurrentItem(diff + 1000, false);
        ((CalendarWeekView) findViewWithTag("viewpager" + getCurrentItem())).setSelectPosition(selectedPosition);
        ((CalendarWeekView) findViewWithTag("viewpager" + (getCurrentItem() - 1))).setSelectPosition(selectedPosition);
        ((CalendarWeekView) findViewWithTag("viewpager" + (getCurrentItem() + 1))).setSelectPosition(selectedPosition);
    }

    /**
     * Works like jumpToWeek without changing pages; any position maps to a weekday, so 15 gives 1.
     */
    public void setCurrentPosition(int position){
        int selectPosition = position % 7;
        this.selectedPosition = selectPosition;
        ((CalendarWeekView) findViewWithTag("viewpager" + getCurrentItem())).setSelectPosition(selectedPosition);
        ((CalendarWeekView) findViewWithTag("viewpager" + (getCurrentItem() - 1))).setSelectPosition(selectedPosition);
        ((CalendarWeekView) findViewWithTag("viewpager" + (getCurrentItem() + 1))).setSelectPosition(selectedPosition);
    }

    /**
     * Each page receives this listener when it is created, so a new listener reaches pages built
     * from then on and the page-change notification.
     */
    public void setOnItemClickListener(CalendarWeekView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }


    public void setOnPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }


    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }


}
