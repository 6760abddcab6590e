/*
 * Shows one account book as a collapsing header over a list of entries. The header holds the
 * monthly or whole-book income, expense and balance, a stretchable background image and a
 * pull-to-refresh spinner. The host must call setBookId before loadMonthData, because the totals
 * and updateBalanceText read the loaded book. The host passes rows through setData; row clicks
 * open entry details, and long presses open the edit, confirm and delete dialogs. Touches go
 * through dispatchTouchEvent, which stretches the header while it is fully expanded, and
 * onScrolling, which collapses it as the list scrolls. A refresh lasts until the host calls
 * finishPullRefresh, and all touches are swallowed until then.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.HeadImageDAO;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.activity.BookShareActivity;
import com.account.book.quanzi.personal.activity.BudgetDetailActivity;
import com.account.book.quanzi.personal.activity.BudgetSettingActivity;
import com.account.book.quanzi.personal.activity.ExpensesActivity;
import com.account.book.quanzi.personal.activity.MemberExpenseActivity;
import com.account.book.quanzi.personal.activity.PersonalBgTransparentActivity;
import com.account.book.quanzi.personal.activity.ShareBookExpensesActivity;
import com.account.book.quanzi.personal.activity.TransferMemberExpenseDetailActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.ExpenseEditDialog;
import com.account.book.quanzi.views.LoadingDrawable;
import com.account.book.quanzi.views.MessageDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalAccountLayout extends FrameLayout implements View.OnClickListener, AdapterView.OnItemLongClickListener, PersonalAccountListView.PersonalAccountOnScrollListener, ExpenseEditDialog.onExpenseEditDialogListener, MessageDialog.OnMessageDialogListener {

    private final String logTag = "PersonalAccountLayout";

    private BaseActivity baseActivity;
    private PersonalAccountListView listView = null;
    /**
     * Shared with the list view. Because the head view takes adapter position 0, a row at position
     * p is items[p - 1].
     */
    private List<Object> items = null;

    private final String showBalanceTipsKey = "SHOW_BALANCE_TIPS";
    /**
     * Mirrors the preference stored under showBalanceTipsKey. It defaults to true, and the
     * preference is cleared for good the first time the budget-setting screen is opened from the
     * balance area.
     */
    private boolean showBalanceTips = false;
    /**
     * Filled by loadMonthData and read by updateBalanceText, which draws them and derives the
     * balance from them.
     */
    private double incomeTotal;
    private double expenseTotal;

    private String bookId;
    private BookEntity book;

    /**
     * Holds 3 until setBookId replaces it with the real count; any value above 1 sends clicks to
     * the shared-book screens.
     */
    private int memberCount = 3;
    private View headView = null;
    private View footView = null;
    /**
     * Fixed footer height in pixels, applied by FooterLayout.onMeasure.
     */
    private int footerHeight = 200;

    private TextView expenseMonthView;
    private TextView balanceMonthView;
    private TextView incomeMonthView;
    private TextView totalExpenseView;
    private View totalIncomeLayout;
    private View totalBalanceLayout;
    private TextView totalBalanceView;
    private TextView totalIncomeView;
    private View expenseLayout;
    private ImageView balanceTipsView=null;

    /**
     * Both heights come from dimension resources; their difference becomes headerScrollRange, the
     * distance the list scrolls while the header collapses.
     */
    private int headMaxHeight;
    private int headMinHeight;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private AccountMainSharePromptView sharePromptView = null;

    private BookDAOImpl bookDAO;
    private ExpenseDAOImpl expenseDAO;
    private MemberDAOImpl memberDAO;
    private IAccountExpenseDAO accountExpenseDAO;
    private DataDAO dataDAO;
    private DataDAO personalDataDAO;
    private MessageDialog deleteDialog;
    private ExpenseEditDialog editDialog;
    private ExpenseEntity selectedExpense;
    private AccountExpenseEntity selectedAccountExpense;
    private PersonalAndGroupDataDAO personalAndGroupDataDAO;
    private boolean isScroll;
    private float scrollOffset;

    private String loginUserId;

    /**
     * Name of the background last applied by setBookId, so that rebinding with the same name skips
     * reloading the image.
     */
    private String currentBackground = "";

    private OnScrollListener scrollListener;
    private OnPullRefreshListener pullRefreshListener;

    /**
     * Bounds of the month passed to loadMonthData; the balance click reads them for the YEAR and
     * MONTH extras.
     */
    private long selectedStartTime;
    private long selectedEndTime;
    private int year;
    private int month;

    private static final int statusNormal = 1;
    private static final int statusShared = 2;
    private static final int messageRefresh = 3;

    /**
     * Runs updateBalanceText on the looper of the thread that built this view, so the totals
     * computed in loadMonthData are drawn there.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case messageRefresh:
                    updateBalanceText();
                    break;
            }
        }
    };

    @InjectView(R.id.iv_float_up)
    ImageView ivFloatUp;
    @InjectView(R.id.rl_member)
    RelativeLayout rlMember;
    @InjectView(R.id.iv_member)
    ImageView ivMember;
    @InjectView(R.id.tv_member)
    TextView tvMember;
    @InjectView(R.id.rl_top)
    RelativeLayout rlTop;

    private View headerBackgroundView;
    private RelativeLayout.LayoutParams headerLayoutParams;
    private ImageView backgroundView;
    private ImageView progressView;
    private LoadingDrawable loadingDrawable;

    /**
     * Height of the list's head view, equal to headMaxHeight - headMinHeight; scrolling the list
     * through this spacer drives the header collapse in onScrolling.
     */
    private int headerScrollRange;

    /**
     * Set in onScrolling to headMaxHeight + headView.getTop(), clamped to [headMinHeight,
     * headMaxHeight]. Pull gestures act only while it equals headMaxHeight.
     */
    private int currentHeaderHeight;

    public PersonalAccountLayout(@NonNull Context context) {
        this(context, null);
    }

    public PersonalAccountLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalAccountLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headMaxHeight = (int) getContext().getResources().getDimension(R.dimen.personal_account_layout_head_max_height);
        headMinHeight = (int) getContext().getResources().getDimension(R.dimen.personal_account_layout_head_min_height);
        baseActivity = (BaseActivity) context;
        initView();
    }

    /**
     * Empty spacer used as the list's head view; whatever its children need, it always measures to
     * headerScrollRange tall.
     */
    private class HeaderLayout extends FrameLayout {
        public HeaderLayout(Context context) {
            super(context);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(width, headerScrollRange);
        }
    }

    private class FooterLayout extends FrameLayout {
        public FooterLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(width, footerHeight);
        }
    }

    /**
     * Measured size of the unstretched header background, read lazily on the first touch after
     * layout; stretchHeader scales from these values.
     */
    private int headerWidth = 0;
    private int headerHeight = 0;
    private boolean isDragging = false;
    private float downRawY = 0;
    private float downRawX = 0;
    /**
     * A finger movement counts at 40%: a 100 px pull stretches the header by 40 px.
     */
    private float dragRatio = 0.4f;
    /**
     * The stretch stops once the header would exceed 1.5 times its resting height.
     */
    private float maxStretchRatio = 1.5f;
    private float scaleFactor = 0.5f;
    /**
     * True from the start of the refresh animation until finishRefreshAnim; meanwhile touches are
     * swallowed and onScrolling does nothing.
     */
    private boolean refreshing;
    private int refreshThreshold;

    // Stretches the header background by the pulled distance and moves the progress indicator with it.
    private void stretchHeader(float distance, boolean fromDrag) {

        // The spinner appears only while the header is fully expanded and the pull exceeds the
        // system touch slop, so tiny movements do not flash it.
        if (progressView.getVisibility() == View.INVISIBLE && currentHeaderHeight >= headMaxHeight && distance > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            progressView.setVisibility(View.VISIBLE);
        }
        // With a resting height of 300 px, a distance of 150 gives 1.5, which is still applied;
        // 151 gives more than 1.5, and the method returns leaving the last applied size.
        float ratio = (float) ((headerHeight + distance) / (headerHeight * 1.0));
        if (ratio > maxStretchRatio) {
            return;
        }
        ViewGroup.LayoutParams params = headerBackgroundView.getLayoutParams();
        // Width scales by the same factor as height to keep the image's aspect ratio: 1080x300
        // stretched by 60 becomes 1296x360.
        params.height = (int) (headerHeight + distance);
        params.width = (int) (headerWidth * ((headerHeight + distance) / headerHeight));
        // The top bar's height follows the background height, so the overlaid content grows with
        // it.
        headerLayoutParams.height = params.height;
        rlTop.setLayoutParams(headerLayoutParams);

        // Spins the spinner one full turn per 60 dp of pull, only for finger drags; animated calls
        // leave the rotation alone.
        int rotation = (int) (distance / DisplayUtil.dipToPx(baseActivity, 60) * 360);
        if (fromDrag) {
            loadingDrawable.setRotation(rotation);
        }
        // The spinner slides down with the pull but stops at 20 dp.
        float translateY = distance > DisplayUtil.dipToPx(getContext(), 20) ? DisplayUtil.dipToPx(getContext(), 20) : distance;
        progressView.setTranslationY(translateY);
        ((MarginLayoutParams) params).setMargins(-(params.width - headerWidth) / 2, 0, 0, 0);
        // The negative left margin set just above, half the extra width (108 px in the 1296-wide
        // example), keeps the widened image centred; this call applies size and margin together.
        headerBackgroundView.setLayoutParams(params);
    }

    /**
     * Settles the header after the finger lifts. A pull beyond refreshThreshold animates back to
     * the threshold and starts a refresh; any other pull snaps back at once.
     */
    private void startRefreshAnim(int distanceY) {
        if (distanceY > refreshThreshold) {
            MyLog.verbose(logTag, "replyView: 刷新");
            // Runs from the pulled distance down to the threshold, lasting one millisecond per
            // pixel: a 150 px pull with a 90 px threshold takes 60 ms.
            ValueAnimator xAnimator = ObjectAnimator.ofFloat(distanceY, refreshThreshold).setDuration(distanceY - refreshThreshold);
            xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float x = (float) animation.getAnimatedValue();
                    // Passes fromDrag as false so the spinner keeps its rotation while the header
                    // shrinks.
                    stretchHeader(x, false);
                }
            });
            xAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Set when the animation starts, so touches are blocked during the settle as
                    // well as the refresh.
                    refreshing = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The header stays at the threshold height with the spinner running until the
                    // host calls finishPullRefresh.
                    loadingDrawable.start();
                    if (pullRefreshListener != null) {
                        pullRefreshListener.onPullRefresh();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            xAnimator.start();
        } else {
            MyLog.verbose(logTag, "replyView: 不刷新");
            finishRefreshAnim(distanceY);
        }
    }

    /**
     * Hides the spinner, clears refreshing and snaps the header back to its resting size with no
     * animation; distance is only logged.
     */
    private void finishRefreshAnim(final int distance) {
        MyLog.verbose("refreshFinishAnim", distance + "");
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(INVISIBLE);
        }
        refreshing = false;
        stretchHeader(0, false);
    }

    private void initView() {
        // Inflates into this view and injects the annotated fields first, because later steps such
        // as reading rlTop's layout params depend on them.
        ButterKnife.inject(View.inflate(getContext(), R.layout.personal_account_layout, this));
        this.bookDAO = new BookDAOImpl(getContext());
        this.expenseDAO = new ExpenseDAOImpl(getContext());
        this.memberDAO = new MemberDAOImpl(getContext());
        this.accountExpenseDAO = new AccountExpenseDAOImpl(getContext());
        this.dataDAO = new DataDAO(getContext());
        preferences = baseActivity.getPreferences(Context.MODE_PRIVATE);
        // Both data objects are looked up by name through the context's getSystemService, so the
        // hosting context has to answer these names.
        personalDataDAO = (DataDAO) getContext().getSystemService("com.account.book.quanzi.mDao.personaldatadao");
        personalAndGroupDataDAO = (PersonalAndGroupDataDAO) getContext().getSystemService("PERSONAL_AND_GROUP_DATA_DAO");
        preferencesEditor = preferences.edit();
        // Only entries created by this user can be long-pressed for editing or deletion.
        loginUserId = baseActivity.getLoginInfo().id;
        listView = (PersonalAccountListView) findViewById(R.id.listview);
        headView = new HeaderLayout(getContext());
        footView = new FooterLayout(getContext());
        listView.setPersonalAccountOnScrollListener(this);
        // The head view occupies adapter position 0 and the footer the position after the last
        // item; the click handlers allow for both.
        listView.setHeadView(headView);
        listView.addFooterView(footView);
        this.sharePromptView = (AccountMainSharePromptView) findViewById(R.id.account_share_prompt);
        this.expenseMonthView = (TextView) findViewById(R.id.expense_month);
        this.incomeMonthView = (TextView) findViewById(R.id.income_month);
        this.balanceMonthView = (TextView) findViewById(R.id.balance_month);
        this.totalIncomeView = (TextView) findViewById(R.id.total_income);
        this.totalExpenseView = (TextView) findViewById(R.id.total_expense);
        this.totalIncomeLayout = findViewById(R.id.total_income_layout);
        this.totalIncomeLayout.setOnClickListener(this);
        this.totalBalanceLayout = findViewById(R.id.total_balance_layout);
        this.totalBalanceLayout.setOnClickListener(this);
        this.totalBalanceView = (TextView) findViewById(R.id.total_balance);
        this.balanceTipsView = (ImageView) findViewById(R.id.balanceTips);


        // Missing preference defaults to true, so the tip shows until the budget-setting screen
        // has been opened once.
        showBalanceTips = preferences.getBoolean(showBalanceTipsKey, true);
        if (showBalanceTips) {
            this.balanceTipsView.setVisibility(View.VISIBLE);

        } else {
            this.balanceTipsView.setVisibility(View.GONE);

        }
        this.expenseLayout = findViewById(R.id.total_expense_layout);
        this.expenseLayout.setOnClickListener(this);
        // HeaderLayout reads this at measure time, so assigning it here, after the head view is
        // created, still takes effect.
        headerScrollRange = headMaxHeight - headMinHeight;
        this.initItemClickListener();
        // backgroundView and headerBackgroundView refer to the same view: the first carries the
        // image, the second gets stretched.
        backgroundView = (ImageView) findViewById(R.id.background);
        initBackgroundMap();

        this.deleteDialog = new MessageDialog(getContext());
        this.deleteDialog.setTitleText("确定要删除账单吗?");
        this.deleteDialog.setMessage("辛苦记的账就找不回来啦!");
        this.deleteDialog.setDialogListener(this);

        this.editDialog = new ExpenseEditDialog(getContext());
        this.editDialog.setListener(this);

        headerBackgroundView = findViewById(R.id.background);
        headerLayoutParams = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
        progressView = (ImageView) findViewById(R.id.iv_progess);
        loadingDrawable = new LoadingDrawable(baseActivity, R.drawable.personal_account_progress);
        progressView.setImageDrawable(loadingDrawable);
        // A pull must exceed 30 dp, measured after dragRatio, to trigger a refresh.
        refreshThreshold = DisplayUtil.dipToPx(baseActivity, 30);
    }

    /**
     * Static and shared by every instance. Each construction puts the same keys again, so no
     * duplicates arise and the insertion order stays fixed. A key's position is the index given to
     * PersonalBgTransparentActivity.selectedIndex: "add" is 0 and "bb_normal" is 1.
     */
    public static LinkedHashMap<String, Integer> backgroundResMap = new LinkedHashMap<String, Integer>();

    private void initBackgroundMap() {
        backgroundResMap.put("add", R.drawable.add_bg);
        backgroundResMap.put("bb_normal", R.drawable.tbg1);
        backgroundResMap.put("bb_business", R.drawable.tbg2);
        backgroundResMap.put("bb_family", R.drawable.tbg3);
        backgroundResMap.put("bb_travel", R.drawable.tbg4);
        backgroundResMap.put("bb_decorate", R.drawable.tbg5);
        backgroundResMap.put("bb_marry", R.drawable.tbg6);
        backgroundResMap.put("bb_school", R.drawable.tbg7);
        backgroundResMap.put("bb_lightspot", R.drawable.sc_lightspot);
        backgroundResMap.put("bb_watch", R.drawable.sc_watch);
        backgroundResMap.put("bb_stars", R.drawable.sc_stars);
        backgroundResMap.put("bb_lipstick", R.drawable.sc_lipstick);
        backgroundResMap.put("bb_medicine", R.drawable.sc_medicine);
        backgroundResMap.put("bb_meteor", R.drawable.sc_meteor);
        backgroundResMap.put("bb_moon", R.drawable.sc_moon);
        backgroundResMap.put("bb_sunrise", R.drawable.sc_sunrise);
        backgroundResMap.put("bb_windmill", R.drawable.sc_windmill);
    }

    private void initItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the head view and positions above items.size() belong to the
                // footer, so only rows 1..size that map to an ExpenseEntity open a detail.
                if (position > 0 && items.size() >= position && items.get(position - 1) instanceof ExpenseEntity) {
                    ExpenseEntity expense = (ExpenseEntity) items.get(position - 1);
                    Intent intent;
                    // Action 0 opens the ordinary entry detail; any other action opens the
                    // transfer detail screen.
                    if (expense.getAction() == 0) {
                        intent = new Intent(baseActivity, ExpenseDetailActivity.class);
                    } else {
                        intent = new Intent(baseActivity, TransferMemberExpenseDetailActivity.class);
                    }
                    intent.putExtra("EXPENSE_ID", expense.getUuid());
                    intent.putExtra("BOOK_ID", bookId);
                    baseActivity.startActivitySlide(intent, true);
                }
            }
        });
    }

    /**
     * Soft-deletes the entry chosen by the last long press, removes its linked account record if
     * there is one, then starts a network sync, refreshes the personal view of this book and posts
     * UpdateAccountEvent.
     */
    private void deleteSelectedExpense() {
        expenseDAO.softDeleteExpense(selectedExpense);
        if (selectedAccountExpense != null) {
            accountExpenseDAO.deleteRecord(selectedAccountExpense);
        }
        personalDataDAO.startNetworkSync();
        personalAndGroupDataDAO.updatePersonalFragment(bookId);
        EventBus.getDefault().post(new UpdateAccountEvent());
    }

    /**
     * Redraws the list from its current items and updates the empty-state prompt.
     */
    public void refresh() {
        listView.refreshItems();
        updateEmptyView();
    }

    /**
     * The fields keep the month for the budget detail; the parameters, which shadow them, may be
     * widened below to the whole book.
     */
    public void loadMonthData(long selectedStartTime, long selectedEndTime) {
        this.selectedStartTime = selectedStartTime;
        this.selectedEndTime = selectedEndTime;
        MyLog.verbose(logTag, "startTime=" + selectedStartTime);
        year = DateUtils.getYear(selectedStartTime);
        month = DateUtils.getMonth(selectedStartTime);
        // Reloads the book so that the latest reset type and budget settings are used.
        book = bookDAO.findBookById(bookId);
        year = DateUtils.getYear(selectedStartTime);
        month = DateUtils.getMonth(selectedStartTime);

        if (book != null) {
            // A non-zero reset type widens the range to the book's whole history, from the
            // earliest to the latest entry creation time. The fields keep the chosen month.
            if (book.getBalanceResetType() != 0) {
                selectedStartTime = expenseDAO.getEarliestCreateTime(bookId);
                selectedEndTime = expenseDAO.getLatestCreateTime(bookId);
            }
            // The last argument selects the entry type: 1 sums income and 0 sums expense.
            this.incomeTotal = expenseDAO.sumCostByCreatorAndType(book.getUuid(), null, selectedStartTime, selectedEndTime, 1);
            this.expenseTotal = expenseDAO.sumCostByCreatorAndType(book.getUuid(), null, selectedStartTime, selectedEndTime, 0);
            // Drawn through the handler; with no book found, the totals and labels stay as they
            // were.
            Message.obtain(handler, messageRefresh, null).sendToTarget();
        }
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundView.setImageBitmap(bitmap);
    }

    /**
     * Stores the name on the loaded book and persists it; does nothing until a book has been
     * loaded.
     */
    public void saveBackground(String name) {
        if (this.book != null) {
            book.setBackground(name);
            bookDAO.update(book);
        }
    }

    public void setBackgroundByName(String name, boolean saveBackground) {
        // A null or empty name is ignored. Otherwise the name must be a drawable resource in this
        // package, since it is resolved by name.
        if (name == null || name.equals("")) return;
        int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        this.backgroundView.setImageDrawable(getContext().getResources().getDrawable(id));
        if (saveBackground) {
            saveBackground(name);
        }
    }

    @Override
    public void onDateChanged(Date selectedDate) {

    }

    public void updateEmptyView() {
        // The share prompt is shown when there are no rows, including before setData has been
        // called.
        if (this.items != null && this.items.size() > 0) {
            sharePromptView.setVisibility(View.GONE);
        } else {
            sharePromptView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.rl_member)
    void onShareClick() {
        Intent intent = new Intent(baseActivity, BookShareActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        baseActivity.startActivitySlide(intent, true);
    }

    @Override
    public void onScrolling() {
        // Skipped during a refresh so that the stretched header is not recomputed.
        if (!refreshing) {
            MyLog.verbose(logTag, "onScrollCall: " + headView.getTop());
            if (listView.getChildAt(0) != null && listView.getFirstVisiblePosition() == 0) {
                // headView.getTop() goes negative as the list scrolls. With max 600, min 200 and
                // top -150, the height is 450.
                currentHeaderHeight = headMaxHeight + headView.getTop();
                if (currentHeaderHeight < headMaxHeight && progressView.getVisibility() == View.VISIBLE) {
                    progressView.setVisibility(INVISIBLE);
                }
                if (currentHeaderHeight < headMinHeight)
                    currentHeaderHeight = headMinHeight;
                if (currentHeaderHeight > headMaxHeight)
                    currentHeaderHeight = headMaxHeight;
                ivFloatUp.setVisibility(INVISIBLE);
            } else {
                currentHeaderHeight = headMinHeight;
                if (progressView.getVisibility() == View.VISIBLE) {
                    progressView.setVisibility(INVISIBLE);
                }
                ivFloatUp.setVisibility(VISIBLE);
            }
            // While a stretch drag is in progress, the collapse transforms are left alone.
            if (!isDragging) {
                float collapseOffsetY = headMaxHeight - currentHeaderHeight;
                // Progress runs from 1 when expanded to 0 when collapsed: 450 in the example gives
                // 1 - 150/400 = 0.625.
                float scrollScale = 1 - (headMaxHeight - currentHeaderHeight) / (float) (headMaxHeight - headMinHeight);
                totalIncomeLayout.setTranslationY(-collapseOffsetY);
                // Income slides left and expense slides right, each by up to 20 dp as the header
                // collapses.
                totalIncomeLayout.setTranslationX(-DisplayUtil.dipToPx(baseActivity, 20) * (1 - scrollScale));
                expenseLayout.setTranslationY(-collapseOffsetY);
                expenseLayout.setTranslationX(DisplayUtil.dipToPx(baseActivity, 20) * (1 - scrollScale));
                // Font size goes from 33 sp when expanded to 19 sp when collapsed; at 0.625 it is
                // (int) 27.75 = 27 sp.
                totalBalanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (scrollScale * 14 + 19));
                totalBalanceView.setTextAppearance(getContext(), R.style.TextNormal);
                if (scrollListener != null) {
                    scrollListener.onScrollProgress(scrollScale);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // During a refresh every touch is consumed here, so neither the list nor its children see
        // it.
        if (refreshing) {
            return true;
        }

        // The header's size is read lazily at the first touch after measurement; until it is
        // known, touches pass straight through.
        if (headerWidth <= 0 || headerHeight <= 0) {
            headerWidth = headerBackgroundView.getMeasuredWidth();
            headerHeight = headerBackgroundView.getMeasuredHeight();
        }
        if (headerBackgroundView == null || headerWidth <= 0 || headerHeight <= 0) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                float distance = moveY - downRawY;
                // Scaled by dragRatio and truncated to whole pixels: a 101 px move gives 40.
                distance = (int) (distance * dragRatio);
                // Only a vertical pull while the header is fully expanded stretches it.
                if (distance >= 0 && currentHeaderHeight >= headMaxHeight
                        && !(Math.abs(moveX - downRawX) > Math.abs(moveY - downRawY))) {
                    // Consuming the move keeps the list from scrolling while the header stretches.
                    stretchHeader(distance, true);
                    isDragging = true;
                    return true;
                }
                // Any other move ends the drag, so onScrolling resumes the collapse transforms.
                isDragging = false;
                break;
            case MotionEvent.ACTION_UP:
                int distanceY = (int) ((ev.getRawY() - downRawY) * dragRatio);
                // A release after a downward pull on the fully expanded header either starts a
                // refresh or snaps the header back.
                if (distanceY > 0 && currentHeaderHeight >= headMaxHeight) {
                    startRefreshAnim(distanceY);
                }
                // When the release ends a real pull on the expanded header, it is consumed so the
                // list does not take it as a row click.
                if (currentHeaderHeight == headMaxHeight && ev.getRawY() - downRawY >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Needs book to be set, as loadMonthData guarantees before posting. The labels use the chosen
     * month; the budget branch below uses the current book month.
     */
    public void updateBalanceText() {
        incomeMonthView.setText(String.format("%s月收入", month));
        expenseMonthView.setText(String.format("%s月支出", month));

        //更新统计金额文本
        totalIncomeView.setText(DecimalFormatUtil.formatAmount(incomeTotal));
        totalExpenseView.setText(DecimalFormatUtil.formatAmount(expenseTotal));

        // These locals shadow the fields. They give the current year and month under the book's
        // own month start day, and the monthly budget query uses them.
        int year = DateUtils.getBookYear(DateUtils.currentTimeMillis(), book.getMonthFirstDay());
        int month = DateUtils.getBookMonth(DateUtils.currentTimeMillis(), book.getMonthFirstDay());

        // Books with a non-zero reset type show whole-book totals, and any budget is checked
        // against all expenses in the book.
        if (book.getBalanceResetType() != 0) {
            incomeMonthView.setText(String.format("总收入"));
            expenseMonthView.setText(String.format("总支出"));
            if (!book.isEnableMonthBudget()) {
                balanceMonthView.setText(String.format("总结余"));
                totalBalanceView.setText(DecimalFormatUtil.formatBalance(incomeTotal - expenseTotal));
                balanceTipsView.setVisibility(View.GONE);
            } else {
                if (book.isEnableMonthBudget()) {
                    if (!DecimalFormatUtil.isZero(book.getMonthBudget())) {
                        // Remaining budget is the budget minus every expense in the book: a budget
                        // of 3000 with 1200 spent shows 1800.
                        String budgetBalanceText = DecimalFormatUtil.formatBalance(book.getMonthBudget() - expenseDAO.sumExpenseCostByBook(bookId));
                        balanceMonthView.setText(String.format("总预算余额"));
                        totalBalanceView.setText(budgetBalanceText);
                        balanceTipsView.setVisibility(View.GONE);

                    } else {
                        // With budgets enabled but the amount zero, the label asks for a budget
                        // and the tip keeps the visibility chosen by the preference.
                        balanceMonthView.setText(String.format("请设置预算金额"));
                        totalBalanceView.setText(DecimalFormatUtil.formatBalance(0.0));
                    }
                }
            }
        }
        else {
            if (!book.isEnableMonthBudget()) {
                // this.month is the chosen month, unlike the shadowing local month used in the
                // budget branch.
                balanceMonthView.setText(String.format("%s月结余", this.month));
                totalBalanceView.setText(DecimalFormatUtil.formatBalance(incomeTotal - expenseTotal));
                balanceTipsView.setVisibility(View.GONE);
            } else {
                if (book.isEnableMonthBudget()) {
                    if (!DecimalFormatUtil.isZero(book.getMonthBudget())) {
                        // Moves month boundaries to the book's start day: a start day of 5 gives
                        // an offset of 4 days.
                        long firstDayOffset = (long) (book.getMonthFirstDay() - 1) * DateUtils.getOneDayMillis();
                        String budgetBalanceText = DecimalFormatUtil.formatBalance(book.getMonthBudget() - expenseDAO.sumCostByMonth(bookId, year, month, firstDayOffset));
                        balanceMonthView.setText(String.format("%s月预算结余", month));
                        totalBalanceView.setText(budgetBalanceText);
                        balanceTipsView.setVisibility(View.GONE);

                    } else {

                        balanceMonthView.setText(String.format("请设置预算金额"));
                        totalBalanceView.setText(DecimalFormatUtil.formatBalance(0.0));
                    }
                }
            }
        }
    }

    /**
     * The book must exist, since its type, start day and background are read without a null check.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
        this.book = bookDAO.findBookById(this.bookId);
        this.memberCount = memberDAO.countByBook(this.bookId);
        this.sharePromptView.setBookType(this.book.getType());
        // Books with fewer than two members hide the member badge. Otherwise the badge shows the
        // count and the first member's avatar.
        if (memberCount < 2) {
            rlMember.setVisibility(INVISIBLE);
        } else {
            rlMember.setVisibility(VISIBLE);
            tvMember.setText(memberCount + "人");
            List<MemberEntity> memberList = memberDAO.getByBook(this.bookId);
            if (memberList.size() > 0) {
                String headImgUrl = HeadImageDAO.getHeadImageUrl(memberList.get(0).getUserId());
                ImageTools.displayCircleImage(headImgUrl, ivMember);
            }
        }
        this.listView.setMemberCount(memberCount);
        this.listView.setmMonthFirstDay(this.book.getMonthFirstDay());
        MyLog.info("PersonalAccountLayout", "setBookId");
        // A name found in backgroundResMap is shown as a bundled drawable, and its key position
        // becomes the selected index. Any other non-empty name is loaded as a local image with
        // index 0. A missing or empty name falls back to "bb_normal" at index 1, and that choice
        // is saved to the book.
        String name = book.getBackground();
        if (name != null) {
            if (!name.equals("")) {
                if (!name.equals(currentBackground)) {
                    if (backgroundResMap.containsKey(name)) {
                        setBackgroundByName(name, false);
                        PersonalBgTransparentActivity.selectedIndex = (new ArrayList<>(PersonalAccountLayout.backgroundResMap.keySet())).indexOf(name);
                    } else {
                        PersonalBgTransparentActivity.selectedIndex = 0;
                        ImageTools.displayLocalImageWithListener(backgroundView, name, ImageTools.options, new ImageTools.CustomImageLoadListener(name, backgroundView, ImageTools.options, true));
                    }
                    currentBackground = name;
                }
            } else {
                setBackgroundByName("bb_normal", true);
                PersonalBgTransparentActivity.selectedIndex = 1;
            }
        } else {
            setBackgroundByName("bb_normal", true);
            PersonalBgTransparentActivity.selectedIndex = 1;
        }
    }

    /**
     * The list reference is shared with the list view and read again by the click handlers.
     */
    public void setData(List<Object> items) {
        this.items = items;
        this.listView.setListItems(this.items);
        updateEmptyView();
    }

    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    /**
     * When isOpen is true, long presses are disabled; when it is false, this view handles them.
     */
    public void setListener(boolean isOpen) {
        if (isOpen) {
            this.listView.setOnItemLongClickListener(null);
        } else {
            this.listView.setOnItemLongClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_count_layout:
                Intent bookShareIntent = new Intent(baseActivity, BookShareActivity.class);
                bookShareIntent.putExtra("BOOK_ID", bookId);
                baseActivity.startActivitySlide(bookShareIntent, true);
                break;
            case R.id.total_income_layout:
            case R.id.total_expense_layout:
            case R.id.account_layout:
                // Books with more than one member open the shared-book expenses screen;
                // single-member books open the personal expenses screen.
                if (memberCount > 1) {
                    Intent shareIntent = new Intent(this.baseActivity, ShareBookExpensesActivity.class);
                    shareIntent.putExtra("BOOK_ID", bookId);
                    this.baseActivity.startActivitySlide(shareIntent, true);
                } else {
                    Intent expenseTracking = new Intent(this.baseActivity, ExpensesActivity.class);
                    expenseTracking.putExtra("BOOK_ID", bookId);
                    this.baseActivity.startActivitySlide(expenseTracking, true);
                }
                ZhugeApiManager.zhugeTrack(getContext(), "210_首页_查看流水");

                break;
            case R.id.my_account_layout:
                Intent memberExpenseIntent = new Intent(baseActivity, MemberExpenseActivity.class);
                memberExpenseIntent.putExtra("BOOK_ID", bookId);
                // Pads the member's range by 30 days on each side of the book's earliest and
                // latest entries.
                long beforeTime = expenseDAO.getEarliestCreateTime(bookId) - DateUtils.getOneDayMillis() * 30L;
                long afterTime = expenseDAO.getLatestCreateTime(bookId) + DateUtils.getOneDayMillis() * 30L;
                memberExpenseIntent.putExtra("START_TIME", beforeTime);
                memberExpenseIntent.putExtra("END_TIME", afterTime);
                memberExpenseIntent.putExtra("USER_ID", loginUserId);
                memberExpenseIntent.putExtra("TITLE", baseActivity.getLoginInfo().name);
                baseActivity.startActivitySlide(memberExpenseIntent, true);
                ZhugeApiManager.zhugeTrack(getContext(), "210_首页_查看账目");
                break;
            case R.id.total_balance_layout:

                long startTime = selectedStartTime;
                long endTime = selectedEndTime;
                // Reloaded so the choice reflects current budget settings. A null book skips both
                // checks and ends in the budget detail branch.
                book = bookDAO.findBookById(bookId);

                if (book != null && !book.isEnableMonthBudget()) {
                    if (memberCount > 1) {
                        Intent shareIntent = new Intent(this.baseActivity, ShareBookExpensesActivity.class);
                        shareIntent.putExtra("BOOK_ID", bookId);
                        this.baseActivity.startActivitySlide(shareIntent, true);
                    } else {
                        Intent expenseTracking = new Intent(this.baseActivity, ExpensesActivity.class);
                        expenseTracking.putExtra("BOOK_ID", bookId);
                        this.baseActivity.startActivitySlide(expenseTracking, true);
                    }
                    ZhugeApiManager.zhugeTrack(getContext(), "3.0_首页_查看流水统计");
                } else if (book != null && DecimalFormatUtil.isZero(book.getMonthBudget())) {
                    Intent intent = new Intent(this.baseActivity, BudgetSettingActivity.class);

                    intent.putExtra("BOOK_ID", bookId);
                    intent.putExtra("YEAR", DateUtils.getYear(startTime));
                    intent.putExtra("MONTH", DateUtils.getMonth(endTime));
                    this.baseActivity.startActivitySlide(intent, true);
                    // commit writes synchronously; from then on the tip stays hidden, including
                    // after restarts.
                    preferencesEditor.putBoolean(showBalanceTipsKey, false);
                    preferencesEditor.commit();
                    balanceTipsView.setVisibility(View.GONE);
                    ZhugeApiManager.zhugeTrack(getContext(), "3.0_首页_预算");

                } else {
                    Intent intent = new Intent(this.baseActivity, BudgetDetailActivity.class);
                    intent.putExtra("BOOK_ID", bookId);
                    // YEAR is taken from the start of the chosen month and MONTH from its end.
                    intent.putExtra("YEAR", DateUtils.getYear(startTime));
                    intent.putExtra("MONTH", DateUtils.getMonth(endTime));
                    this.baseActivity.startActivitySlide(intent, true);
                }
                break;
        }
    }

    @OnClick(R.id.iv_float_up)
    void onScrollToTopClick() {
        this.listView.setSelection(0);
        totalBalanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
        totalBalanceView.setTextAppearance(getContext(), R.style.TextBold);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same position mapping as a row click. Only the current user's own entries open
        // the edit dialog, after fresh copies of the entry and its account record are loaded.
        if (position > 0 && items.size() >= position && items.get(position - 1) instanceof ExpenseEntity) {
            ExpenseEntity expense = (ExpenseEntity) items.get(position - 1);
            if (expense.getCreatorId().equals(loginUserId)) {
                this.selectedExpense = expenseDAO.getById(expense.getUuid());
                this.selectedAccountExpense = accountExpenseDAO.getRecordById(expense.getUuid());
                this.editDialog.show();
            }
        }
        // Always returns true, so a long press never also fires a row click.
        return true;
    }

    @Override
    public void onExpenseEdit() {
        this.deleteDialog.show();
    }

    public interface OnScrollListener {
        /**
         * Receives 1 when the header is fully expanded and 0 when it is collapsed.
         */
        public void onScrollProgress(float progress);
    }


    /**
     * Called when the refresh animation ends; the host must then call finishPullRefresh, or
     * touches stay blocked.
     */
    public interface OnPullRefreshListener {
        void onPullRefresh();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After normal layout, the balance block is centred horizontally at the top: in a 1080 px
        // parent, a 400 px block spans 340 to 740.
        totalBalanceLayout.layout((getWidth() - totalBalanceLayout.getWidth()) / 2, 0, (getWidth() + totalBalanceLayout.getWidth()) / 2, totalBalanceLayout.getMeasuredHeight());
    }

    @Override
    public void onMessageDialogCommit() {
        this.deleteSelectedExpense();
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    /**
     * Does nothing unless a refresh is running. Otherwise it stops the spinner and snaps the
     * header back, which also re-enables touches.
     */
    public void finishPullRefresh() {
        if (refreshing) {
            refreshing = false;
            loadingDrawable.pause();
            finishRefreshAnim(refreshThreshold);
        }
    }

    public PersonalAccountListView getListView() {
        return this.listView;
    }
}
