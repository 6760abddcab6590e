/*
 * Runs the personal-book home screen: a paged list of the book's expenses grouped inside
 * PersonalAccountLayout, plus a popup menu for sharing, categories, details, background and
 * search. Most updates go through the handler's message codes. loadBook posts 5, which resets
 * paging and falls through to load the first page. Page 0 posts 6, which computes the selected
 * book month range and passes it to loadMonthData. DataDAO callbacks and EventBus events post into
 * the same handler, so their UI work runs in posting order on the handler's thread. isManualSync
 * decides whether a sync result also shows a toast.
 */
package com.account.book.quanzi.personal.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.EventBusEvent.PersonalAccountScrollEvent;
import com.account.book.quanzi.EventBusEvent.PersonalBgEvent;
import com.account.book.quanzi.EventBusEvent.SlidingMenuShowContentEvent;
import com.account.book.quanzi.EventBusEvent.SyncSuccessEvent;
import com.account.book.quanzi.EventBusEvent.UpdateAccountMainEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.base.BaseFragment;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.activity.BookDetailActivity;
import com.account.book.quanzi.personal.activity.BookShareActivity;
import com.account.book.quanzi.personal.activity.CategoryManagerActivity;
import com.account.book.quanzi.personal.activity.PersonalBgTransparentActivity;
import com.account.book.quanzi.personal.activity.SearchExpenseActivity;
import com.account.book.quanzi.personal.calendar.CalendarActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.eventBusEvent.UpdateBalanceRestEvent;
import com.account.book.quanzi.personal.views.PersonalAccountLayout;
import com.account.book.quanzi.personal.views.PersonalAccountListView;
import com.account.book.quanzi.tourist.LoginDialog;
import com.account.book.quanzi.tourist.TouristModel;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SysUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint check is suppressed because the only constructor takes the hosting activity, which is
 * used for launching screens and building DAOs.
 */
@SuppressLint("ValidFragment")
public class PersonalAccountFragment extends BaseFragment implements
        View.OnClickListener, DataDAO.OnLoadingListener,
        PersonalAccountLayout.OnPullRefreshListener, PersonalAccountLayout.OnScrollListener,
        PersonalAccountListView.PersonalAccountListViewListener
{
    private String logTag = "PersonalFragment--";

    private DataDAO dataDAO = null;
    private PersonalAndGroupDataDAO groupDataDAO = null;
    private ExpenseDAOImpl expenseDAO = null;
    private BookDAOImpl bookDAO = null;
    private String bookId = null;
    private PersonalAccountLayout accountLayout = null;

    private TextView calendarText = null;

    private ImageView moreIcon;

    private View popupContent = null;
    private PopupWindow popupWindow = null;
    private View inviteView = null;
    private View accountDetailView = null;
    private View changeBgView = null;
    private View searchView = null;
    private View calendarLayout = null;
    private BaseActivity activity = null;

    /**
     * Set by onPullRefresh and cleared by the first result message that reaches a manual-sync
     * branch.
     */
    private boolean isManualSync;
    private Date selectedDate;

    /**
     * Creation time of the last expense loaded so far, so grouping continues across page
     * boundaries; epoch 0 means no page has been loaded yet.
     */
    private Calendar pageCalendar;

    private List<ExpenseEntity> pageExpenses = null;
    private List<Object> listItems = null;
    private BookEntity book = null;
    /**
     * Bounds in milliseconds of the selected book month, or of the whole expense span when the
     * balance reset type is nonzero; also passed to BookDetailActivity.
     */
    private long startTime;
    private long endTime;
    /**
     * Zero-based; loadPage treats 0 as the first page, which also sets the selected date.
     */
    private int pageNumber = 0;

    /**
     * Lets onLoadMore queue only one page request until loadPage clears the flag.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Chooses what the top-right button does: search when true, the popup menu when false.
     */
    private boolean isLightIcon;

    public PersonalAccountFragment(BaseActivity activity) {
        this.activity = activity;
    }

    private void showSlidingMenuDelayed() {
        // The event is posted after 500 ms through the fragment's handler rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new SlidingMenuShowContentEvent());
            }
        }, 500L);
    }

    private void openShareBook() {
        Intent intent = new Intent(activity, BookShareActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        activity.startActivitySlide(intent, true);
        popupWindow.dismiss();
    }

    @Override
    public void onLoadFailed() {
        // Both DataDAO callbacks only post messages, so the UI work runs on the handler's thread
        // instead of the caller's.
        Message.obtain(handler, 3, null).sendToTarget();
    }

    @Override
    public void onLoaded(QuanZiResponseBase responseBase) {
        Message.obtain(handler, 7, responseBase).sendToTarget();
    }

    @Override
    public void onScrollProgress(float progress) {
        MyLog.verbose(logTag, "onScrollAlpha: " + progress);
        // Example: progress 0.3 shows the white search icon and sets isLightIcon; progress 0.5 or
        // more shows the more icon.
        if (progress < 0.5) {
            isLightIcon = true;
            moreIcon.setImageResource(R.drawable.search_icon_white);
        } else {
            isLightIcon = false;
            moreIcon.setImageResource(R.drawable.home_more);
        }
    }

    @Override
    public void onTopChanged(boolean isTop) {

    }

    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // super runs first so a message carrying its own callback still runs, and the switch
            // then handles the code.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 2:

                    if (getBaseActivity() != null) {
                        loadBook();
                        if (isManualSync) {
                            QuanZiResponseBase rb = (QuanZiResponseBase) msg.obj;
                            Log.i(logTag, "responseBase.error:" + rb.error);
                            // A toast shows only when there is no error or its code is below
                            // 10000. For example, code 10001 shows nothing, but the flag is still
                            // cleared.
                            if (rb.error == null || rb.error.code < 10000) {
                                getBaseActivity().toast("同步成功");
                            }
                            isManualSync = false;
                        }
                    }
                    break;
                case 9:
                    showSlidingMenuDelayed();
                    break;
                case 5:
                    resetPaging();
                    // 重置分页后继续加载第一页
                case 4:
                    loadPage();
                    refreshLayout();
                    break;
                // The date comes from the first list header posted by loadPage, or is the current
                // time when the list was empty.
                case 6:
                    PersonalAccountListView.DataObject dataObject = (PersonalAccountListView.DataObject) msg.obj;
                    if (dataObject != null) {
                        Calendar calendar = dataObject.date;
                        setSelectedDate(calendar.getTime());
                    }
                    break;
                case 3:
                    // Each handler branch that touches views checks getBaseActivity first, so a
                    // message arriving after detachment does nothing.
                    if (getBaseActivity() != null) {
                        // A failed load still ends the pull-refresh animation; the failure toast
                        // shows only for a manual sync.
                        accountLayout.finishPullRefresh();

                        if (isManualSync) {
                            Toast.makeText(getBaseActivity(), R.string.loading_fail, Toast.LENGTH_LONG).show();
                            isManualSync = false;
                        }
                    }
                    break;
                case 7:
                    if (getBaseActivity() != null) {
                        // Ends the refresh, then reloads the book, which also rebuilds the list
                        // through message 5.
                        accountLayout.finishPullRefresh();
                        loadBook();

                        if (isManualSync) {
                            QuanZiResponseBase rb = (QuanZiResponseBase) msg.obj;
                            Log.i(logTag, "responseBase.error:" + rb.error);
                            if (rb.error == null || rb.error.code < 10000) {
                                getBaseActivity().toast("同步成功");
                            }
                            isManualSync = false;
                        }
                    }
                    break;
                case 8:
                    // Posted by the SyncSuccessEvent handler, which already checked that the
                    // fragment is visible.
                    if (getBaseActivity() != null) {
                        loadBook();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Before onCreateView, bookDAO is null, so only the id is stored and the loadBook call in
     * onCreateView uses it later. The sliding-menu event is scheduled either way.
     */
    public void setBookId(String bookId) {
        if (!TextUtils.equals(this.bookId, bookId)) {
            this.bookId = bookId;
        }
        if (bookDAO != null) {
            loadBook();
        }
        showSlidingMenuDelayed();
    }

    /**
     * Does nothing while no book is loaded, leaving selectedDate unchanged.
     */
    public void setSelectedDate(Date date) {

        if (book != null) {
            selectedDate = date;

            Calendar bookCalendar = Calendar.getInstance();
            bookCalendar.setTime(date);

            // Both values are derived with the book's month start day, so a date before that day
            // can fall in the previous book month.
            int year = DateUtils.getBookYear(date.getTime(), book.getMonthFirstDay());
            int month = DateUtils.getBookMonth(date.getTime(), book.getMonthFirstDay());

            bookCalendar.set(Calendar.YEAR, year);
            // The subtraction turns the month from DateUtils into Calendar's zero-based field; for
            // example, 3 becomes index 2.
            bookCalendar.set(Calendar.MONTH, month - 1);
            bookCalendar.set(Calendar.HOUR_OF_DAY, 0);
            bookCalendar.set(Calendar.MINUTE, 0);
            bookCalendar.set(Calendar.SECOND, 0);
            bookCalendar.set(Calendar.MILLISECOND, 0);
            // The start is midnight on the book's month start day. After adding one month and
            // subtracting 1 ms, the end is 23:59:59.999 on the day before that start day in the
            // next month.
            bookCalendar.set(Calendar.DAY_OF_MONTH, book.getMonthFirstDay());
            startTime = bookCalendar.getTimeInMillis();

            bookCalendar.add(Calendar.MONTH, 1);
            bookCalendar.add(Calendar.MILLISECOND, -1);
            endTime = bookCalendar.getTimeInMillis();

            // A nonzero reset type widens the range to the book's earliest and latest creation
            // times, with 1 ms taken off and added so both ends lie strictly outside every record.
            if (book.getBalanceResetType() != 0) {
                startTime = expenseDAO.getEarliestCreateTime(bookId) - 1;
                endTime = expenseDAO.getLatestCreateTime(bookId) + 1;
            }

            accountLayout.loadMonthData(startTime, endTime);
        }
    }

    /**
     * Needs both the DAO and an id. When the book is found, message 5 rebuilds the list from page
     * 0; when it is missing, nothing changes.
     */
    public void loadBook() {
        if (bookDAO != null && bookId != null) {
            book = bookDAO.findBookById(bookId);
            if (book != null) {
                accountLayout.setBookId(bookId);
                Message.obtain(handler, 5).sendToTarget();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // If a load is already pending, compareAndSet fails and the call is dropped, so pageNumber
        // advances once per completed load.
        if (isLoading.compareAndSet(false, true)) {
            pageNumber++;
            Message.obtain(handler, 4).sendToTarget();
        }
    }

    /**
     * Appends the grouped items for pageNumber. An empty page adds nothing and leaves pageCalendar
     * as it was. isLoading is cleared on every path, so a later onLoadMore can run again.
     */
    public void loadPage() {
        pageExpenses = expenseDAO.queryPageByBook(bookId, pageNumber);
        MyLog.verbose(logTag, "mPageNumber" + pageNumber);
        if (pageExpenses != null && pageExpenses.size() > 0) {
            listItems.addAll(expenseDAO.buildGroupedListByCreator(bookId, null, pageExpenses, pageCalendar));
            // Relies on the page being ordered so that its last element holds the boundary time
            // for grouping the next page.
            pageCalendar.setTimeInMillis(pageExpenses.get(pageExpenses.size() - 1).getCreateTime());
        }
        PersonalAccountListView.DataObject dataObject = new PersonalAccountListView.DataObject();
        dataObject.date = Calendar.getInstance();
        // Only the first page sends message 6, so loading more pages never moves the selected
        // month.
        if (pageNumber == 0) {
            if (listItems != null && !listItems.isEmpty() && listItems.get(0)
                    instanceof PersonalAccountListView.DataObject) {
                dataObject = (PersonalAccountListView.DataObject) listItems.get(0);
            }
            Message.obtain(handler, 6, dataObject).sendToTarget();
        }

        isLoading.set(false);
    }

    public void refreshLayout() {
        accountLayout.refresh();
    }

    /**
     * pageCalendar is reset only together with listItems, since both are created in onCreateView.
     */
    public void resetPaging() {
        if (listItems != null) {
            listItems.clear();
            pageCalendar.setTimeInMillis(0);
        }
        if (accountLayout != null && accountLayout.getListView() != null) {
            accountLayout.getListView().clearItems();
        }
        pageNumber = 0;
    }

    @Override
    public void onPullRefresh() {
        // Set before the tourist check, so the flag is true even when no sync starts.
        isManualSync = true;
        if (TouristModel.isTouristMode(getContext())) {
            accountLayout.finishPullRefresh();
            LoginDialog loginDialog = new LoginDialog(getContext(), "3.1_下拉同步账单_登录");
            loginDialog.show();
        } else {
            dataDAO.startNetworkSync();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the popup's own background dismisses it; taps on its items are then handled by
        // id below.
        if (view == popupContent) {
            popupWindow.dismiss();
        }
        switch (view.getId()) {
            case R.id.calendar_layout:
                Intent intent = new Intent(getBaseActivity(), CalendarActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                getBaseActivity().startActivitySlide(intent, true);
                ZhugeApiManager.zhugeTrack(getContext(), "3.0_首页_日历");
                break;
            case R.id.more:
                ZhugeApiManager.zhugeTrack(getContext(), "3.0_首页_右上角");
                // This follows the icon chosen in onScrollProgress, so the same button either
                // opens search or shows the popup.
                if (isLightIcon) {
                    intent = new Intent(getContext(), SearchExpenseActivity.class);
                    intent.putExtra("BOOK_ID", bookId);
                    activity.startActivity(intent);
                    ZhugeApiManager.zhugeTrack(getContext(), "210_首页_点击菜单", "搜索", null);
                } else {
                    popupWindow.showAsDropDown(view);
                }
                break;
            case R.id.invite_friends:
                if (TouristModel.isTouristMode(getContext())) {
                    LoginDialog loginDialog = new LoginDialog(getContext(), "3.1_共享账本_登录");
                    loginDialog.show();
                } else {
                    openShareBook();
                }
                popupWindow.dismiss();
                break;
            case R.id.category_manage:
                intent = new Intent(activity, CategoryManagerActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                activity.startActivitySlide(intent, true);
                popupWindow.dismiss();
                break;
            case R.id.account_detail:
                intent = new Intent(activity, BookDetailActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                intent.putExtra("START_TIME", startTime);
                intent.putExtra("END_TIME", endTime);
                activity.startActivitySlide(intent, true);
                popupWindow.dismiss();
                ZhugeApiManager.zhugeTrack(getContext(), "210_首页_点击菜单", "更多", null);
                break;
            case R.id.change_bg:
                popupWindow.dismiss();
                if (TouristModel.isTouristMode(getContext())) {
                    LoginDialog loginDialog = new LoginDialog(getContext(), "3.1_换背景_登录");
                    loginDialog.show();
                } else {
                    getContext().startActivity(new Intent(getContext(), PersonalBgTransparentActivity.class));
                    ZhugeApiManager.zhugeTrack(getContext(), "210_首页_点击菜单","更换背景", null);
                }
                break;
            case R.id.search:
                popupWindow.dismiss();
                if (TouristModel.isTouristMode(getContext())) {
                    LoginDialog loginDialog = new LoginDialog(getContext(), "3.1_账本右上角搜索_登录");
                    loginDialog.show();
                } else {
                    intent = new Intent(getContext(), SearchExpenseActivity.class);
                    intent.putExtra("BOOK_ID", bookId);
                    activity.startActivity(intent);
                    ZhugeApiManager.zhugeTrack(getContext(), "210_首页_点击菜单", "搜索", null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        MyLog.debug(logTag, "onCreateView");
        // Builds the views and DAOs, then calls loadBook, which starts the first list load.
        View v = View.inflate(getBaseActivity(), R.layout.fragment_personal_account, null);
        accountLayout = (PersonalAccountLayout) v.findViewById(R.id.personalAccountLayout);
        accountLayout.setPullRefreshListener(this);
        accountLayout.setOnScrollListener(this);

        activity.getSharedPreferences().getBoolean("SHOW_ACCOUNT_SHORTCUT_ENTER", true);

        // The layout is forced to the full screen size; FrameLayout params are the fallback when
        // the view has none yet.
        ViewGroup.LayoutParams lp = accountLayout.getLayoutParams();
        int screenWidth = SysUtils.getScreenWidth(activity);
        int screenHeight = SysUtils.getScreenHeight(activity);
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        }
        lp.width = screenWidth;
        lp.height = screenHeight;
        accountLayout.setLayoutParams(lp);

        // These custom service names must be resolved by the host activity's getSystemService
        // override.
        dataDAO = (DataDAO) getBaseActivity().getSystemService(
                "com.account.book.quanzi.mDao.personaldatadao");
        groupDataDAO = (PersonalAndGroupDataDAO) getBaseActivity().getSystemService(
                "PERSONAL_AND_GROUP_DATA_DAO");
        expenseDAO = new ExpenseDAOImpl(activity);
        bookDAO = new BookDAOImpl(activity);
        listItems = new ArrayList<>();
        dataDAO.setLoadingListener(this);

        calendarText = (TextView) v.findViewById(R.id.calendar);

        moreIcon = (ImageView) v.findViewById(R.id.more);
        moreIcon.setOnClickListener(this);

        calendarLayout = v.findViewById(R.id.calendar_layout);
        calendarLayout.setOnClickListener(this);

        // listItems is handed to the layout before any page is loaded; loadPage appends to it and
        // resetPaging clears it.
        accountLayout.setData(listItems);
        accountLayout.getListView().setPersonalAccountListViewListener(this);
        pageCalendar = Calendar.getInstance();
        pageCalendar.setTimeInMillis(0);
        calendarText.setText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));

        popupContent = activity.getLayoutInflater().inflate(R.layout.personal_accountmain_pop, null);
        popupContent.setOnClickListener(this);
        popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // A non-null background is what lets touches outside the popup dismiss it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        inviteView = popupContent.findViewById(R.id.invite_friends);
        inviteView.setOnClickListener(this);

        accountDetailView = popupContent.findViewById(R.id.account_detail);
        accountDetailView.setOnClickListener(this);

        changeBgView = popupContent.findViewById(R.id.change_bg);
        changeBgView.setOnClickListener(this);

        searchView = popupContent.findViewById(R.id.search);
        searchView.setOnClickListener(this);

        // The check avoids registering twice when the view is created again for the same fragment;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadBook();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PersonalAccountScrollEvent event) {
        setSelectedDate(event.getDate());
    }

    /**
     * Without a thread mode this runs on the posting thread, and the message moves the reset and
     * reload onto the handler.
     */
    @Subscribe
    public void onEvent(UpdateAccountMainEvent event) {
        Message.obtain(handler, 5).sendToTarget();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateBalanceRestEvent event) {
        // Expects a loaded book. The new type is stored in memory, and the reload reaches
        // setSelectedDate through messages 5 and 6, which then uses it to choose the range.
        book.setBalanceResetType(event.getBalanceResetType());
        Message.obtain(handler, 5).sendToTarget();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PersonalBgEvent event) {
        // The event value is read as a String for the first two types and as a Bitmap for the
        // third; other types are ignored.
        switch (event.getType()) {
            case 560:
                accountLayout.saveBackground((String) event.getValue());
                break;
            case 578:
                accountLayout.setBackgroundByName((String) event.getValue(), true);
                break;
            case 589:
                accountLayout.setBackgroundBitmap((Bitmap) event.getValue());
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(SyncSuccessEvent event) {
        // A hidden fragment skips the reload.
        if (isVisible()) {
            Message.obtain(handler, 8, null).sendToTarget();
        }
    }
}
