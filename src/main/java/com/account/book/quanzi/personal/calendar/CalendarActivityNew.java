/*
 * Shows one account book as a month calendar, a week strip and a list of the selected day's
 * expenses, filtered by one member or by all members. onCreate wires views and DAOs, then
 * initViews sets today, picks the starting user and loads today's entries. Taps in the month grid,
 * taps in the week pager and member picks all update selectedDate or userId, then call
 * loadExpenses, which queries one day and refills the list. EventBus events refresh the data after
 * a book change or move the month pager after a pick in the scroller calendar.
 */
package com.account.book.quanzi.personal.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.HeadImageDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.activity.TransferMemberExpenseDetailActivity;
import com.account.book.quanzi.personal.calendar.codbkingCalendar.CalendarDateView;
import com.account.book.quanzi.personal.calendar.codbkingCalendar.CalendarLayout;
import com.account.book.quanzi.personal.calendar.codbkingCalendar.CalendarView;
import com.account.book.quanzi.personal.calendar.codbkingCalendar.CalendarWeekView;
import com.account.book.quanzi.personal.calendar.codbkingCalendar.CalendarWeekViewPager;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.eventBusEvent.SelectScrollerCalendarEvent;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.personal.permission.PermissionDialogController;
import com.account.book.quanzi.personal.record.BookRecordActivity;
import com.account.book.quanzi.personal.views.PersonalAccountListView;
import com.account.book.quanzi.personal.views.SelectMemberDialog;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.MyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself with SelectMemberDialog so that member picks arrive in onMemberSelected.
 */
public class CalendarActivityNew extends BaseActivity implements SelectMemberDialog.SelectMemberDialogListener {
    @InjectView(R.id.listView)
    PersonalAccountListView listView;
    @InjectView(R.id.title)
    TextView titleView;
    @InjectView(R.id.empty)
    View empty;
    /**
     * One adapter instance is shared by the month grid and the week pager.
     */
    private MyCalendarAdapter calendarAdapter;
    private MemberDAOImpl memberDAO;
    private ExpenseDAOImpl expenseDAO;
    /**
     * After the member dialog first opens, this list also holds an extra "全部成员" entry at index 0.
     */
    private List<MemberEntity> members;
    /**
     * Stays 0 when getByBook returns null, which hides both member badges.
     */
    private int memberCount;
    private String bookId;
    @InjectView(R.id.personHeadLayout)
    View personHeadLayout;
    @InjectView(R.id.personHead)
    ImageView personHeadView;
    @InjectView(R.id.personNumber)
    TextView personNumber;
    @InjectView(R.id.personNumberLayout)
    View personNumberLayout;
    /**
     * null after the all-members entry is picked, which shows every member's entries.
     */
    private String userId;  // 当前选中的用户
    private List<ExpenseEntity> expenses;
    private SelectMemberDialog selectMemberDialog;
    private DisplayImageOptions imageOptions;

    @InjectView(R.id.calendarDateView)
    CalendarDateView mCalendarDateView;
    @InjectView(R.id.calendar_layout)
    CalendarLayout mCalendarLayout;
    @InjectView(R.id.calendarWeekViewPager)
    CalendarWeekViewPager mCalendarWeekViewPager;
    /**
     * Compared with getWeekDiff() to decide whether the week strip must jump to another week.
     */
    private int weekDiff; // 当前周相对本周的偏移
    /**
     * Zero-based, as in java.util.Calendar; the week pager handler compares it with
     * entity.getMonth().
     */
    private int selectedMonth;  // 当前被选中的月份
    /**
     * The click handlers mutate this object in place, and loadExpenses and account read it.
     */
    private Calendar selectedDate;

    /**
     * Each loadExpenses call replaces this list, and the list item click handler reads it by
     * position.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Reset to time zero before every buildGroupedListByCreatorAndCategory call, so each build
     * starts from the same value.
     */
    private Calendar queryCalendar = Calendar.getInstance();
    /**
     * Reference point for getWeekDiff; initViews sets its first day of week to Monday and its time
     * to now.
     */
    private Calendar today = Calendar.getInstance();

    /**
     * Counts whole weeks from today's week to the given date's week, negative for earlier dates.
     * In the same year it subtracts WEEK_OF_YEAR values: week 10 against week 8 gives 2. For a
     * later year it adds the weeks left in today's year to the target week: today in week 50 of
     * 52, target in week 2, gives 52 - 50 + 2 = 4.
     */
    private int getWeekDiff(Calendar calendar) {
        int diff = -1;

        // 获取周之间的差距
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            diff = calendar.get(Calendar.WEEK_OF_YEAR) - today.get(Calendar.WEEK_OF_YEAR);
        } else if (calendar.getTimeInMillis() > today.getTimeInMillis()) {
            // 向后滑
            diff = today.getActualMaximum(Calendar.WEEK_OF_YEAR) - today.get(Calendar.WEEK_OF_YEAR)
                    + calendar.get(Calendar.WEEK_OF_YEAR);
            int yearDiff = calendar.get(Calendar.YEAR) - today.get(Calendar.YEAR);

            // For the next year the sum already covers the gap, so no extra years are added.
            if (yearDiff == 1) {
                return diff;
            }

            // 如果需要向后滑多年的情况
            for (int i = 1; i < yearDiff; i++) {
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                myCalendar.set(today.get(Calendar.YEAR) + i, 1, 1);
                diff += myCalendar.getActualMaximum(Calendar.WEEK_OF_YEAR);
            }
        } else {
            // 向前滑
            diff = -calendar.getActualMaximum(Calendar.WEEK_OF_YEAR) + calendar.get(Calendar.WEEK_OF_YEAR)
                    - today.get(Calendar.WEEK_OF_YEAR);

            // 比较年之间的差
            int yearDiff = calendar.get(Calendar.YEAR) - today.get(Calendar.YEAR);

            // Mirror of the forward case: for the previous year the single-year formula is enough,
            // and each further year back subtracts its week count.
            if (yearDiff == -1) {
                return diff;
            }

            // 如果需要向前滑多年的情况
            for (int i = -1; i > yearDiff; i--) {
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                myCalendar.set(today.get(Calendar.YEAR) + i, 1, 1);
                diff -= myCalendar.getActualMaximum(Calendar.WEEK_OF_YEAR);
            }
        }

        MyLog.verbose("CalendarActivityNew", "weekDiff: " + diff);

        return diff;
    }

    /**
     * Shows the single-member avatar in place of the member-count badge, using imageOptions built
     * in onCreate.
     */
    private void loadHeadImage(String userId) {
        personHeadLayout.setVisibility(View.VISIBLE);
        personNumberLayout.setVisibility(View.GONE);

        String headUrl = HeadImageDAO.getHeadImageUrl(userId);

        ImageLoader.getInstance().displayImage(headUrl, personHeadView, imageOptions);
    }

    /**
     * Opens the scroller calendar with the current book and user. That screen reports its pick
     * back through SelectScrollerCalendarEvent.
     */
    @OnClick(R.id.title)
    public void selectMonth() {
        ZhugeApiManager.zhugeTrack(this, "211_日历_切换年份");
        Intent intent = new Intent(this, ScrollerCalendarActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("USER_ID", userId);
        startActivitySlide(intent, true);
        overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so both onEvent handlers run only while
        // the activity exists.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_calendar_statistics_new);
        // Must follow setContentView, since injection looks up views in the inflated layout.
        ButterKnife.inject(this);

        // Must be built before loadHeadImage runs, which happens on the first pick of a single
        // member.
        imageOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(DisplayUtil.dipToPx(getApplicationContext(),15))) // 加圆角
                .showImageOnLoading(R.drawable.promotions_loading)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        memberDAO = new MemberDAOImpl(CalendarActivityNew.this);
        expenseDAO = new ExpenseDAOImpl(CalendarActivityNew.this);
        bookId = getIntent().getStringExtra("BOOK_ID");

        // Starts the query calendar at epoch time zero, the same value loadExpenses resets it to
        // before every grouping call.
        queryCalendar = Calendar.getInstance();
        queryCalendar.setTimeInMillis(0);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * today must be set up before getWeekDiff is used. userId must be decided before the first
     * load and before the calendar views receive it.
     */
    private void initViews() {
        // The Monday start is set before the time so that WEEK_OF_YEAR values read later in
        // getWeekDiff use that rule.
        today.setFirstDayOfWeek(Calendar.MONDAY);
        today.setTimeInMillis(System.currentTimeMillis());
        selectedMonth = today.get(Calendar.MONTH);
        selectedDate = Calendar.getInstance();

        titleView.setText(DateUtils.getCurrentYear() + "年" + DateUtils.getCurrentMonth() + "月");

        members = memberDAO.getByBook(bookId);
        if (members != null) {
            memberCount = members.size();
        }

        // Hands the list an empty items list first, so it has something to draw before the first
        // query.
        listView.setListItems(items);
        listView.refreshItems();

        // With several members the count badge shows and userId stays null, so the first load
        // covers all members. With one member or none, the logged-in user's id is used.
        if (memberCount > 1) {
            showMemberCount();
        } else {
            personNumberLayout.setVisibility(View.GONE);
            personHeadLayout.setVisibility(View.GONE);
            userId = getLoginInfo().id;
        }

        // The list receives memberCount, so it can lay out entries differently when the book has
        // more than one member.
        listView.setMemberCount(memberCount);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click position beyond the current items, since loadExpenses can
                // replace the list.
                if (items.size() > position) {
                    Object obj = items.get(position);
                    if (obj instanceof ExpenseEntity) {
                        ExpenseEntity expense = (ExpenseEntity) obj;
                        Intent intent;
                        // An action of 0 opens the plain expense detail screen; any other action
                        // opens the transfer detail screen.
                        if (expense.getAction() == 0) {
                            intent = new Intent(getBaseContext(), ExpenseDetailActivity.class);
                        } else {
                            intent = new Intent(getBaseContext(), TransferMemberExpenseDetailActivity.class);
                        }
                        intent.putExtra("EXPENSE_ID", expense.getUuid());
                        intent.putExtra("BOOK_ID", bookId);
                        startActivitySlide(intent, true);
                    }
                }
            }
        });

        // The first load uses a fresh Calendar for now, so today's entries appear before any tap.
        loadExpenses(userId, Calendar.getInstance());

        calendarAdapter = new MyCalendarAdapter(this);
        // Runs after userId has been decided in the branch above, so both calendar views start
        // with the same user as the list.
        mCalendarDateView.initWithAdapter(calendarAdapter, bookId, userId, mCalendarLayout);
        mCalendarDateView.setOnPageSelectedListener(new CalendarDateView.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                Calendar calendar = Calendar.getInstance();
                // Page 250 is the current month: page 248 gives two months before now, and page
                // 251 gives the next month.
                calendar.add(Calendar.MONTH, position - 250);
                titleView.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
                selectedDate = calendar;
                selectedMonth = calendar.get(Calendar.MONTH);
            }
        });
        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CalendarEntity entity) {
                // While the layout state is 1, taps in the month grid are ignored, and the week
                // pager handler takes over syncing.
                if (CalendarActivityNew.this.mCalendarLayout.state == 1) {
                    return;
                }

                Calendar actualCal = Calendar.getInstance();
                actualCal.setFirstDayOfWeek(Calendar.MONDAY);
                actualCal.setTime(entity.getDate());

                ZhugeApiManager.zhugeTrack(CalendarActivityNew.this, "211_日历_切换日期");

                // Checks the tapped date's week against the week last shown. A date in the same
                // week loads directly and moves the week highlight. Another week makes the pager
                // jump, and weekDiff records the new offset.
                selectedDate.setTime(entity.getDate());
                int tappedWeekDiff = getWeekDiff(actualCal);

                if (tappedWeekDiff == weekDiff) {
                    // 直接加载内容
                    loadExpenses(userId, selectedDate);
                    mCalendarWeekViewPager.setCurrentPosition(position);
                } else {
                    weekDiff = tappedWeekDiff;
                    mCalendarWeekViewPager.jumpToWeek(today, position, tappedWeekDiff, actualCal);
                }

                // Only taps on in-month cells change selectedMonth, so a tap on a trailing cell
                // from the next month keeps the current month.
                if (entity.isInMonth()) {
                    selectedMonth = actualCal.get(Calendar.MONTH);
                }

                titleView.setText(entity.getYear() + "年" + (entity.getMonth() + 1) + "月");
            }
        });

        mCalendarWeekViewPager.initWithAdapter(calendarAdapter, bookId, userId);
        mCalendarWeekViewPager.setOnPageSelectedListener(new CalendarWeekViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                MyLog.verbose("CalendarActivityNew", "onPageSelected: " + position);
            }
        });
        mCalendarWeekViewPager.setOnItemClickListener(new CalendarWeekView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CalendarEntity entity, boolean isManual) {
                ZhugeApiManager.zhugeTrack(CalendarActivityNew.this, "211_日历_切换日期");
                MyLog.verbose("CalendarActivityNew", entity.getDate().toString());

                // isManual is true only when the user tapped the strip, and only then does the
                // pager apply the selection itself.
                if (isManual) {
                    mCalendarWeekViewPager.applySelectPosition(position);
                }

                // In state 1 the hidden month grid is kept in step. The month difference wraps at
                // the year boundary, so December (11) to January (0) gives -11, which becomes 1, a
                // move to the next page.
                if (mCalendarLayout.state == 1) {
                    // 同步月视图
                    // 相差距离
                    int diff = entity.getMonth() - selectedMonth;
                    // 跨年时 December 与 January 相邻
                    if (diff == -11) {
                        diff = 1;
                    } else if (diff == 11) {
                        diff = -1;
                    }
                    // A difference other than 0, 1 or -1 moves no page, though selectedMonth is
                    // still updated below.
                    if (diff != 0) {
                        if (diff == 1) {
                            mCalendarDateView.selectDateInNextMonth(entity.getDate());
                            mCalendarDateView.setCurrentItem(mCalendarDateView.getCurrentItem() + 1, false);
                        } else if (diff == -1) {
                            mCalendarDateView.selectDateInPreviousMonth(entity.getDate());
                            mCalendarDateView.setCurrentItem(mCalendarDateView.getCurrentItem() - 1, false);
                        }
                    } else {
                        mCalendarDateView.selectDate(entity.getDate());
                    }

                    selectedMonth = entity.getMonth();
                }

                // The date is copied into selectedDate before loading, so account and later
                // reloads use the tapped day.
                selectedDate.setTime(entity.getDate());
                loadExpenses(userId, selectedDate);

                titleView.setText(entity.getYear() + "年" + (entity.getMonth() + 1) + "月");
            }
        });
    }

    /**
     * Queries one calendar day: the range runs from the start of the day to one millisecond before
     * the next day, so both ends are inclusive.
     */
    private void loadExpenses(String userId, Calendar calendar) {
        // 获取开始时间
        DateUtils.clearTimeOfDay(calendar);
        long startTime = calendar.getTimeInMillis();
        long endTime = startTime + DateUtils.getOneDayMillis() - 1;

        expenses = expenseDAO.queryExpensesByCreatorInRange(bookId, userId, startTime, endTime);
        // Reset before every build, so grouping always starts from the same base time.
        queryCalendar.setTimeInMillis(0);
        items = expenseDAO.buildGroupedListByCreatorAndCategory(bookId, userId, expenses, queryCalendar);
        listView.setListItems(items);

        // The empty placeholder shows only when grouping returned no rows.
        if (items.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    private void showMemberCount() {
        personNumberLayout.setVisibility(View.VISIBLE);
        personHeadLayout.setVisibility(View.GONE);
        personNumber.setText(memberCount + "");
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.personHeadLayout)
    public void onPersonHeadClick() {
        showSelectMemberDialog();
    }

    @OnClick(R.id.personNumberLayout)
    public void onPersonNumberClick() {
        showSelectMemberDialog();
    }

    /**
     * Does nothing for books with one member or none. The dialog and the "全部成员" entry at index 0
     * are created on the first call only, so the entry is inserted once.
     */
    private void showSelectMemberDialog() {
        if (memberCount <= 1) {
            return;
        }
        if (selectMemberDialog == null) {
            selectMemberDialog = new SelectMemberDialog(this);
            selectMemberDialog.setSelectMemberDialogListener(this);

            MemberEntity memberEntity = new MemberEntity();
            memberEntity.setName("全部成员");
            members.add(0, memberEntity);

            selectMemberDialog.setMemberList(members);
        }

        selectMemberDialog.show();
    }

    @Override
    public void onMemberSelected(MemberEntity member) {
        // A member whose getUserId() is null stands for all members: the count badge returns and
        // queries run without a user filter.
        userId = member.getUserId();
        if (userId == null) {
            showMemberCount();

        } else {
            loadHeadImage(userId);
        }
        // The list reloads first, then the month grid gets the new user and reloads its totals,
        // then the layout resets.
        loadExpenses(userId, selectedDate);

        // 设置新的用户ID
        mCalendarDateView.setUserId(userId);

        // 重新加载
        mCalendarDateView.reload();

        mCalendarLayout.reset();
    }

    @OnClick(R.id.accountButton)
    public void account() {
        // Members who are not active in this book get the permission dialog instead of the record
        // screen.
        DBMemberModel memberModel = DBMemberModel.getInstance(this);
        if (!memberModel.isActiveMember(bookId, getLoginInfo().id)) {
            new PermissionDialogController(this).show();
        } else {
            ZhugeApiManager.zhugeTrack(this, "211_日历_记一笔");
            Intent intent = new Intent(this, BookRecordActivity.class);
            intent.putExtra("BOOK_ID", bookId);

            // Takes the year, month and day from selectedDate but keeps the current time of day
            // from getInstance.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH));
            intent.putExtra("RECORD_TIME", calendar.getTimeInMillis());
            startActivity(intent);
            overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
        }
    }

    @Subscribe
    public void onEvent(UpdateBookEvent event) {
        // After a book change, refreshes the grid totals and the selected day's list.
        mCalendarDateView.refreshData();
        loadExpenses(userId, selectedDate);
    }

    @Subscribe
    public void onEvent(SelectScrollerCalendarEvent event) {
        // The 100 ms delay postpones the reset and page change until after the current message is
        // handled.
        mCalendarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCalendarLayout.reset();
                // 获取当前月份
                Calendar calendar = Calendar.getInstance();
                MyLog.verbose("calendarlog", event.getYear() + "-----" + event.getMonth());
                // The event month is one-based, so the current month is converted with +1. If the
                // event is in the current year, the current month index is 5 and the event month
                // is 8, then diff is 8 - 6 = 2, and the pager moves to page 252.
                int diff = (event.getYear() - calendar.get(Calendar.YEAR)) * 12 + (event.getMonth()) - (calendar.get(Calendar.MONTH) + 1);
                mCalendarDateView.setCurrentItem(diff + 250, false);
            }
        }, 100);
    }
}
