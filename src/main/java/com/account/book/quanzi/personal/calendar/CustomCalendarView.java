/*
 * Shows one month as a grid of day cells and reports which day the user picks. Date changes and
 * selection refreshes are posted to a Handler as messages, so they run in posting order on the
 * looper thread that built the view. A refresh reads the entries list that an earlier date message
 * filled from CalendarModel. The adapter, the click handler and the refresh all share that list,
 * and grid positions index straight into it. setBookId loads today's month and then selects a day,
 * and the user id is read only when a date message is handled.
 */
package com.account.book.quanzi.personal.calendar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Calendar View.
 *
 */
public class CustomCalendarView extends RelativeLayout {

    @InjectView(R.id.calendar)
    public GridView calendarView;
    private CalendarAdapter adapter;
    private Date currentDate;
    private final String tag = "CustomCalendarView";
    private SelectDayListener selectDayListener;
    private String bookId;
    private String userId;
    private List<CalendarEntity> entries;
    private final int setDateMessage = 1;
    private final int refreshMessage = 2;

    /**
     * Order matters here: the layout must be inflated and injected before initAdapter, because
     * initAdapter attaches the adapter to the injected grid.
     */
    public CustomCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_custom_calendar, this, true);
        ButterKnife.inject(this);
        initAdapter();
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public void reloadEntries() {
        entries = CalendarModel.getMonthEntries(getContext(), currentDate, bookId, userId);
        adapter.setEntities(entries);
        adapter.notifyDataSetChanged();
    }

    /**
     * A Handler built without a looper uses the looper of the thread that constructs it, so both
     * kinds of message run there in the order they were posted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case setDateMessage:
                    currentDate = (Date) msg.obj;
                    reloadEntries();
                    break;
                case refreshMessage:
                    refreshSelection();
                    break;
            }
        }
    };

    private void refreshSelection() {

        Calendar now = Calendar.getInstance();
        now.setTime(new Date());

        // When the shown month is not today's month, the first in-month entry is chosen, which is
        // day 1 because the filler days before it are not in the month, and the adapter's selected
        // day is cleared with -1. For example, browsing last month highlights its day 1, and the
        // current month highlights today.
        if (!DateUtils.isSameMonth(currentDate.getTime(), now.getTimeInMillis())) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).isInMonth()) {
                    setSelectMonthDay(entries.get(i).getDay());
                    adapter.setSelectedDay(-1);
                    return;
                }
            }
            return;
        } else {
            adapter.setSelectedDay(now.get(Calendar.DAY_OF_MONTH));
            setSelectMonthDay(now.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void bindItemClicks() {
        calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions match the grid cells because the adapter and this handler use the same
                // entries list; filler days from neighbouring months are ignored.
                CalendarEntity entity = entries.get(position);
                if (!entity.isInMonth()) {
                    return;
                }
                setSelectMonthDay(entity.getDay());
            }
        });
    }

    /**
     * The listener receives currentDate, which is not the date of the chosen cell, together with
     * the day number, so it must combine the two itself.
     */
    private void setSelectMonthDay(int day) {
        adapter.setHighlightDay(day);
        if (selectDayListener != null) {
            selectDayListener.onDaySelected(currentDate, day);
        }
    }

    public void initAdapter() {
        adapter = new CalendarAdapter(getContext());
        calendarView.setAdapter(adapter);
        bindItemClicks();
    }

    public void requestRefresh() {
        Message.obtain(handler, refreshMessage).sendToTarget();
    }

    /**
     * Posts a date change to today and then a refresh; because the refresh runs after the reload,
     * entries is already filled when it is read. The user id is read when the date message is
     * handled, so it must be set by then.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
        setCurrentDate(new Date());
        requestRefresh();
    }

    /**
     * Only posts the date; currentDate and entries change later on the handler's thread, so
     * reading them right after this call still gives the old values.
     */
    public void setCurrentDate(Date date) {
        Message.obtain(handler, setDateMessage, date).sendToTarget();
    }

    public interface SelectDayListener {
        public void onDaySelected(Date date, int day);
    }

    public void setSelectDayListener(SelectDayListener selectDayListener) {
        this.selectDayListener = selectDayListener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
