/*
 * Shows a book's calendar and, below it, the records one member (or every member) created on the
 * selected day. onCreate registers with EventBus, reads the book id, builds the DAOs and then runs
 * setupViews, which loads the members, fills the header and lists today's records. Day taps,
 * member picks, horizontal swipes and update events change the shared currentDate or userId. Most
 * of these paths then call reloadRecords, which queries that day's expenses, rebuilds items and
 * toggles the empty view. The order in onCreate matters: setupViews needs bookId and memberDao
 * already set.
 */
package com.account.book.quanzi.personal.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.HeadImageDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.activity.TransferMemberExpenseDetailActivity;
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
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalendarActivity extends BaseActivity implements CustomCalendarView.SelectDayListener,
        SelectMemberDialog.SelectMemberDialogListener {

    @InjectView(R.id.title)
    TextView titleView;
    @InjectView(R.id.customCalendar)
    CustomCalendarView calendarView;
    @InjectView(R.id.personHead)
    ImageView personHeadView;
    @InjectView(R.id.personHeadLayout)
    View personHeadLayout;
    @InjectView(R.id.personNumberLayout)
    View personNumberLayout;
    @InjectView(R.id.personNumber)
    TextView personNumber;
    @InjectView(R.id.accountButton)
    TextView accountButton;
    @InjectView(R.id.listView)
    PersonalAccountListView listView;
    @InjectView(R.id.empty)
    View empty;

    /**
     * Selected day, created in setupViews and changed in place by shiftMonth and onDaySelected. It
     * is also passed to reloadRecords, which hands it to DateUtils.clearTimeOfDay.
     */
    private Calendar currentDate;

    private ExpenseDAOImpl expenseDao;

    private MemberDAOImpl memberDao;

    private SelectMemberDialog memberDialog;
    /**
     * Book members from memberDao; showMemberDialog later inserts an all-members placeholder at
     * index 0.
     */
    private List<MemberEntity> members;
    private List<ExpenseEntity> expenses;
    /**
     * Stays 0 when getByBook returns null; only a count above 1 enables the member picker.
     */
    private int memberCount;
    /**
     * Member whose records are listed; with several members it stays null until one is picked, and
     * onMemberSelected treats null as the all-members view.
     */
    private String userId;
    private String bookId;
    private DisplayImageOptions imageOptions;

    /**
     * Rows shown by listView, replaced on every reload; the item click listener indexes into it,
     * so it must match what the list displays.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Reset to millisecond 0 in onNewIntent and again before each grouping call that receives it.
     */
    private Calendar timeReference = Calendar.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_statistics);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        // Called directly so bookId comes from the launching intent before setupViews uses it.
        onNewIntent(getIntent());
        // Head images get corners rounded by 15dp converted to pixels, a loading placeholder, and
        // memory and disc caching.
        imageOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(
                DisplayUtil.dipToPx(getApplicationContext(),
                        15f))).showImageOnLoading(R.drawable.promotions_loading)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
        memberDao = new MemberDAOImpl(this);
        expenseDao = new ExpenseDAOImpl(this);
        setupViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UpdateAccountEvent e) {
        // Keeps the selected day and member and only refreshes the calendar month and the day's
        // records.
        calendarView.setCurrentDate(currentDate.getTime());
        reloadRecords(userId, currentDate);
    }

    @Subscribe
    public void onEvent(UpdateBookEvent e) {
        calendarView.setCurrentDate(currentDate.getTime());
        reloadRecords(userId, currentDate);
    }


    @Subscribe
    public void onEvent(SelectScrollerCalendarEvent e) {
        // Calendar months are 0-based while the event carries 1-based months, so event month 3
        // becomes Calendar.MONTH 2. The displayed month moves to its first day, while currentDate
        // and the record list stay unchanged.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, e.getYear());
        c.set(Calendar.MONTH, e.getMonth() - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        titleView.setText(e.getYear() + "年" + e.getMonth() + "月");
        calendarView.setCurrentDate(c.getTime());
        calendarView.requestRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getStringExtra returns null when the extra is absent, and that null is then passed on to
        // the DAOs and the calendar view.
        bookId = intent.getStringExtra("BOOK_ID");
        timeReference = Calendar.getInstance();
        timeReference.setTimeInMillis(0);
    }

    /**
     * Moves the selected date by the given number of months and shows that month.
     */
    private void shiftMonth(int amount) {
        // Calendar.add clamps an overflowing day, so the 31st moved forward one month lands on the
        // last day of a 30-day month.
        currentDate.add(Calendar.MONTH, amount);
        MyLog.log(TAG, "updateTime");
        // Goes through the month-event handler with a 1-based month so the title and calendar
        // update the same way as a picked month; records are not reloaded here.
        onEvent(new SelectScrollerCalendarEvent(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH) + 1));

    }

    private void loadHeadImage(String id) {
        // The single-member head replaces the member-count badge; showMemberCount does the
        // reverse.
        personHeadLayout.setVisibility(View.VISIBLE);
        personNumberLayout.setVisibility(View.GONE);
        String url = HeadImageDAO.getHeadImageUrl(id);
        ImageLoader.getInstance().displayImage(url, personHeadView, imageOptions);
    }


    /**
     * Loads the records of the given member for the whole day of the given date.
     */
    private void reloadRecords(String userId, Calendar date) {
        DateUtils.clearTimeOfDay(date);
        long startTime = date.getTimeInMillis();
        // The range covers the whole day inclusively: for a 86,400,000 ms day the end is start
        // plus 86,399,999.
        long endTime = date.getTimeInMillis() + DateUtils.getOneDayMillis() - 1;
        expenses = expenseDao.queryExpensesByCreatorInRange(bookId, userId, startTime, endTime);
        timeReference.setTimeInMillis(0L);
        items = expenseDao.buildGroupedListByCreatorAndCategory(bookId, userId, expenses, timeReference);
        listView.setListItems(items);
        // The empty placeholder is shown only when the grouped list has no rows.
        if (items.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.accountButton)
    public void account() {
        DBMemberModel memberModel = DBMemberModel.getInstance(this);
        // Only an active member of the book may add a record; anyone else gets the permission
        // dialog instead.
        if (!memberModel.isActiveMember(bookId, getLoginInfo().id)) {
            new PermissionDialogController(this).show();
        } else {
            ZhugeApiManager.zhugeTrack(this, "211_日历_记一笔");
            Intent intent = new Intent(this, BookRecordActivity.class);
            intent.putExtra("BOOK_ID", bookId);
            // dt starts as now and takes only year, month and day from currentDate, so RECORD_TIME
            // keeps the current time of day on the selected date.
            Calendar dt = Calendar.getInstance();
            dt.set(Calendar.YEAR, currentDate.get(Calendar.YEAR));
            dt.set(Calendar.MONTH, currentDate.get(Calendar.MONTH));
            dt.set(Calendar.DAY_OF_MONTH, currentDate.get(Calendar.DAY_OF_MONTH));
            intent.putExtra("RECORD_TIME", dt.getTimeInMillis());
            startActivity(intent);
            overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
        }
    }

    @OnClick(R.id.title)
    public void selectMonth() {
        ZhugeApiManager.zhugeTrack(this, "211_日历_切换年份");
        // Passes both book and user so the month picker works on the same member's data.
        final Intent intent = new Intent(this, ScrollerCalendarActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("USER_ID", userId);
        startActivitySlide(intent, true);
        overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
    }

    @OnClick(R.id.personHeadLayout)
    public void onPersonHeadClick() {
        showMemberDialog();
    }

    @OnClick(R.id.personNumberLayout)
    public void onPersonNumberClick() {
        showMemberDialog();
    }

    /**
     * Shows the member picker; the list starts with an entry for all members.
     */
    private void showMemberDialog() {
        // Single-member books never show the picker.
        if (memberCount > 1) {
            // The dialog is built once, so the all-members placeholder is inserted only once and
            // memberCount still excludes it. The placeholder has only its name set.
            if (memberDialog == null) {
                memberDialog = new SelectMemberDialog(this);
                memberDialog.setSelectMemberDialogListener(this);
                MemberEntity allMemberEntity = new MemberEntity();
                allMemberEntity.setName("全部成员");
                members.add(0, allMemberEntity);
                memberDialog.setMemberList(members);
            }
            memberDialog.show();
        }
    }

    public void setupViews() {
        currentDate = Calendar.getInstance();
        // The title starts at the current month from DateUtils, matching currentDate just created.
        titleView.setText(DateUtils.getCurrentYear() + "年" + DateUtils.getCurrentMonth() + "月");
        calendarView.setBookId(bookId);
        members = memberDao.getByBook(bookId);
        calendarView.setSelectDayListener(this);
        if (members != null) {
            memberCount = members.size();
        }
        listView.setListItems(items);
        listView.refreshItems();
        if (memberCount > 1) {
            showMemberCount();
        } else {
            // With one member there is nothing to pick, so both header layouts are hidden and the
            // logged-in user's records are shown.
            personNumberLayout.setVisibility(View.GONE);
            personHeadLayout.setVisibility(View.GONE);
            userId = getLoginInfo().id;
        }
        listView.setMemberCount(memberCount);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // items can hold rows that are not ExpenseEntity, so only expense rows open a
                // detail screen; the size check guards positions beyond the list.
                if (items.size() > position && items.get(position) instanceof ExpenseEntity) {
                    ExpenseEntity entity = (ExpenseEntity) items.get(position);

                    Intent intent;
                    // Action 0 opens the ordinary expense detail; any other action opens the
                    // transfer detail.
                    if (entity.getAction() == 0) {
                        intent = new Intent(getBaseContext(), ExpenseDetailActivity.class);
                    } else {
                        intent = new Intent(getBaseContext(), TransferMemberExpenseDetailActivity.class);
                    }
                    intent.putExtra("EXPENSE_ID", entity.getUuid());
                    intent.putExtra("BOOK_ID", bookId);
                    startActivitySlide(intent, true);
                }
            }
        });

        // The first load uses a fresh Calendar for today instead of currentDate.
        reloadRecords(userId, Calendar.getInstance());

        // A horizontal swipe of more than 300px over the calendar switches the month
        calendarView.calendarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartX = event.getX();
                        MyLog.log(TAG, "mStartX=" + mStartX);
                        break;
                    case MotionEvent.ACTION_UP:
                        mEndX = event.getX();
                        MyLog.log(TAG, "mEndX=" + mEndX);
                        // Moving right by more than 300px goes back a month: for a start of 100
                        // and an end of 450, 100 < 150 calls shiftMonth(-1). Moving left, as from
                        // 500 to 150, gives 500 > 450 and calls shiftMonth(1).
                        if (mStartX < mEndX - 300) {
                            shiftMonth(-1);
                        }
                        if (mStartX > mEndX + 300) {
                            shiftMonth(1);
                        }
                        break;
                }
                // Returning false leaves the touch to the calendar itself, so day taps still work.
                return false;
            }
        });
    }

    /**
     * Kept between ACTION_DOWN and ACTION_UP so a single swipe can be measured.
     */
    private double mStartX;
    private double mEndX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void showMemberCount() {
        personNumberLayout.setVisibility(View.VISIBLE);
        personHeadLayout.setVisibility(View.GONE);
        // Shows the member count in the badge.
        personNumber.setText(memberCount + "");
    }

    @Override
    public void onMemberSelected(MemberEntity entity) {
        // A null user id, as on the all-members entry, switches back to the count badge instead of
        // a head image.
        userId = entity.getUserId();
        if (userId == null) {
            showMemberCount();
        } else {
            loadHeadImage(userId);
        }
        reloadRecords(userId, currentDate);
        // The calendar is given the same member so its entries match the list below it.
        calendarView.setUserId(userId);
        calendarView.reloadEntries();

    }

    @Override
    public void onDaySelected(Date date, int day) {
        ZhugeApiManager.zhugeTrack(this, "211_日历_切换日期");
        currentDate.setTime(date);
        // day overrides the day of the month taken from date.
        currentDate.set(Calendar.DAY_OF_MONTH, day);
        // Only the list for that day is reloaded; the calendar month is left as it is.
        reloadRecords(userId, currentDate);
    }
}
