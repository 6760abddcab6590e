/*
 * Lists the expenses of one book whose remarks carry a given #label# within a time range, and
 * shows income and expense totals for them. The book, range and label come from the intent.
 * onCreate starts a background loader that pages through the DAO, filters and groups the matches,
 * and hands the grouped rows to the UI thread. Period changes in the TimeSelectLayout and
 * UpdateAccountEvent call loadExpenses instead, which repeats the scan on the calling thread and
 * sets reloaded so that the loader's result is dropped. Both paths share the page index, the
 * totals, the calendar and the expense lists, and they lock on the activity. Handler message 1
 * redraws the totals, the empty view and the list.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.adapter.ExpenseAdapter;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.TimeSelectLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LabelInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        TimeSelectLayout.OnTimeChangedListener, TimeSelectLayout.OnTimePeriodChangeListener {

    private ListView listView = null;
    private TimeSelectLayout timeSelectLayout = null;
    private TextView totalIncomeView = null;
    private TextView totalExpenseView = null;
    private TextView titleView = null;
    private ExpenseAdapter adapter = null;
    // 搜索结果
    private List<Object> items = new ArrayList<Object>();
    private MemberDAOImpl memberDao = null;
    private String bookId;
    private long startTime;
    private long endTime;
    private double totalIncome;
    private double totalExpense;
    private String labelName;
    private List<ExpenseEntity> expenses = null;
    private List<ExpenseEntity> matchedExpenses = new ArrayList<ExpenseEntity>();
    private ExpenseDAOImpl expenseDao = null;
    /**
     * Index of the next DAO page. Only loadExpenses resets it to 0, and the loader continues from
     * whatever value it finds.
     */
    private int page = 0;
    private ImageView backView = null;
    private LinearLayout noExpenseView = null;
    private Calendar calendar;
    /**
     * Once set to true it is never cleared, so from then on every loader result is discarded.
     */
    private boolean reloaded = false;

    /**
     * Collects labels enclosed in ASCII # marks and then in full-width ＃ marks, keeping a match
     * only if its length including both marks is below 12, which leaves at most 9 label
     * characters. For example, "lunch #food#" gives "food" (match length 6), while "#abcdefghij#"
     * (length 12) is dropped. Matches do not overlap, so "#a#b#" yields only "a". A pair that
     * mixes # and ＃ matches neither pattern.
     */
    private List<String> parseLabels(String remark) {
        List<String> labels = new ArrayList<String>();
        if (!StringUtils.isBlank(remark)) {
            Pattern pattern = Pattern.compile("#[^#]*#");
            Matcher matcher = pattern.matcher(remark);
            while (matcher.find()) {
                if (matcher.group().length() < 12) {
                    labels.add(matcher.group().replace("#", ""));
                }
            }

            pattern = Pattern.compile("＃[^＃]*＃");
            matcher = pattern.matcher(remark);
            while (matcher.find()) {
                if (matcher.group().length() < 12) {
                    labels.add(matcher.group().replace("＃", ""));
                }
            }
        }

        return labels;
    }

    @Override
    public void onPreviousPeriod(long start, long end) {
        loadExpenses(start, end);
    }

    @Override
    public void onNextPeriod(long start, long end) {
        loadExpenses(start, end);
    }

    @Override
    public void onTimeChanged(long start, long end) {
        loadExpenses(start, end);
    }

    /**
     * Rebuilds the list and totals from page 0 on the calling thread. The range is kept, so a
     * reload after an edit uses the period picked last.
     */
    public synchronized void loadExpenses(long start, long end) {
        startTime = start;
        endTime = end;
        // Marks the list as owned by this method, so a loader that has not yet locked returns at
        // once and one that has finished drops its rows.
        reloaded = true;
        items.clear();
        totalIncome = totalExpense = 0;
        page = 0;
        // The calendar carries the create time of the last matched expense into the next
        // buildGroupedListByCreatorAndCategory call. Epoch 0 starts a fresh list.
        calendar = Calendar.getInstance();
        // Re-creating the calendar at epoch 0 makes the first grouping call start fresh instead of
        // continuing from a previous load.
        calendar.setTimeInMillis(0);

        // Reads page after page until the DAO returns an empty page. A page with rows but no
        // matches still moves on to the next page.
        for (; ; ) {
            if (expenses != null) {
                expenses.clear();
            }

            if (matchedExpenses != null) {
                matchedExpenses.clear();
            }

            expenses = expenseDao.queryPageByBookAndRange(bookId, page, start, end);
            if (expenses != null && expenses.size() > 0) {
                for (ExpenseEntity expense : expenses) {
                    // Both bounds are strict, so an expense created exactly at start or at end is
                    // left out. Expenses with action 5 are skipped.
                    if (expense.getCreateTime() > start && expense.getCreateTime() < end && expense.getAction() != 5) {
                        List<String> labels = parseLabels(expense.getRemark());
                        // The label must equal labelName exactly, including case.
                        if (labels.contains(labelName)) {
                            // Only type 1 adds to income and type 0 to expense. Matches of other
                            // types are listed but not counted in either total.
                            if (expense.getType() == 1) {
                                // 收入
                                totalIncome += expense.getCost();
                            } else if (expense.getType() == 0) {
                                // 支出
                                totalExpense += expense.getCost();
                            }
                            matchedExpenses.add(expense);
                        }
                    }
                }

                if (matchedExpenses != null && matchedExpenses.size() > 0) {
                    // Each page's matches are grouped separately. The calendar is then moved to
                    // the create time of the page's last match, so the next page's grouping
                    // continues from that point.
                    items.addAll(expenseDao.buildGroupedListByCreatorAndCategory(bookId, null, matchedExpenses, calendar));
                    calendar.setTimeInMillis(matchedExpenses.get(matchedExpenses.size() - 1).getCreateTime());
                }
            }

            if (expenses.size() == 0) {
                break;
            }

            page++;
        }

        // The handler was created on the main thread, so the redraw runs there.
        Message.obtain(handler, 1).sendToTarget();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_info);

        timeSelectLayout = (TimeSelectLayout) findViewById(R.id.day_select);
        totalIncomeView = (TextView) findViewById(R.id.total_income);
        totalExpenseView = (TextView) findViewById(R.id.total_expense);
        listView = (ListView) findViewById(R.id.list_view);
        titleView = (TextView) findViewById(R.id.title);
        backView = (ImageView) findViewById(R.id.back);
        noExpenseView = (LinearLayout) findViewById(R.id.no_expense);

        // Must follow the findViewById calls because onNewIntent uses timeSelectLayout. It also
        // fills bookId, which the adapter setup below needs.
        onNewIntent(getIntent());
        expenseDao = new ExpenseDAOImpl(this);
        memberDao = new MemberDAOImpl(this);

        adapter = new ExpenseAdapter(this, items);
        adapter.setShowAmounts(false);
        // The member count comes from the book given in the intent.
        adapter.setMemberCount(memberDao.countByBook(bookId));
        listView.setAdapter(adapter);
        timeSelectLayout.setOnTimePeriodChangeListener(this);
        timeSelectLayout.setOnTimeChangedListener(this);
        titleView.setText(labelName);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(LabelInfoActivity.this);
        // Starts the loader's grouping from epoch 0.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);

        // 订阅更新账目事件
        EventBus.getDefault().register(this);

        // The first load runs off the main thread, and its rows are added to items on the UI
        // thread.
        new Thread(loader).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 账目修改响应事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAccountEvent event) {
        // Reloads the range last picked in the time selector, at first the intent's.
        loadExpenses(startTime, endTime);
    }

    Runnable loader = new Runnable() {

        @Override
        public void run() {
            // Shares the activity's lock with loadExpenses, so the two scans never interleave. If
            // loadExpenses already ran, the check below ends the loader without scanning.
            synchronized (LabelInfoActivity.this) {
            if (reloaded)
                return;
            // Rows are gathered in a local list because items backs the adapter and is changed
            // only on the UI thread.
            final List<Object> result = new ArrayList<Object>();
            for (; ; ) {
                if (expenses != null) {
                    expenses.clear();
                }

                if (matchedExpenses != null) {
                    matchedExpenses.clear();
                }

                expenses = expenseDao.queryPageByBookAndRange(bookId, page, startTime, endTime);
                if (expenses != null && expenses.size() > 0) {
                    for (ExpenseEntity expense : expenses) {
                        if (expense.getCreateTime() > startTime && expense.getCreateTime() < endTime && expense.getAction() != 5) {
                            List<String> labels = parseLabels(expense.getRemark());
                            if (labels.contains(labelName)) {
                                if (expense.getType() == 1) {
                                    // 收入
                                    totalIncome += expense.getCost();
                                } else if (expense.getType() == 0) {
                                    // 支出
                                    totalExpense += expense.getCost();
                                }
                                matchedExpenses.add(expense);
                            }
                        }
                    }

                    if (matchedExpenses != null && matchedExpenses.size() > 0) {
                        result.addAll(expenseDao.buildGroupedListByCreatorAndCategory(bookId, null, matchedExpenses, calendar));
                        calendar.setTimeInMillis(matchedExpenses.get(matchedExpenses.size() - 1).getCreateTime());
                    }
                }

                if (expenses.size() == 0) {
                    break;
                }

                page++;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because loadExpenses may run between the lock being released
                    // and this runnable executing. Its rows then replace the loader's.
                    if (!reloaded) {
                        items.addAll(result);
                        Message.obtain(handler, 1).sendToTarget();
                    }
                }
            });
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Message 1 is the only code sent, posted by both load paths after the totals and
            // items are final.
            switch (msg.what) {
                case 1:
                    totalIncomeView.setText(DecimalFormatUtil.format(totalIncome));
                    totalExpenseView.setText(DecimalFormatUtil.format(totalExpense));

                    if (items.size() == 0) {
                        noExpenseView.setVisibility(View.VISIBLE);
                    } else {
                        noExpenseView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only ExpenseEntity rows open a detail screen, and other rows in the list ignore the
        // click. Action 0 opens the expense detail, while any other action opens the transfer
        // detail.
        if (items.get(position) instanceof ExpenseEntity) {
            Intent intent;
            ExpenseEntity expense = (ExpenseEntity) items.get(position);
            if (expense.getAction() == 0) {
                intent = new Intent(this, ExpenseDetailActivity.class);
            } else {
                intent = new Intent(this, TransferMemberExpenseDetailActivity.class);
            }
            intent.putExtra("EXPENSE_ID", expense.getUuid());
            intent.putExtra("BOOK_ID", bookId);

            startActivitySlide(intent, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        bookId = intent.getStringExtra("BOOK_ID");
        // Missing range extras default to 0.
        startTime = intent.getLongExtra("START_TIME", 0);
        endTime = intent.getLongExtra("END_TIME", 0);
        labelName = intent.getStringExtra("LABEL_NAME");

        timeSelectLayout.setTimeRange(startTime, endTime);
    }
}
