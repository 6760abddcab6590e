/*
 * Builds per-label totals for one book over a time range, where a label is text wrapped in #
 * inside an expense remark. At creation, statisticsTask runs on a new thread, pages through the
 * DAO, aggregates into labelStatMap, sorts by count and posts the result to the main-thread
 * handler. A later range change or a CreateExpenseEvent calls reloadStatistics, which redoes the
 * whole pass on the calling thread and sets reloaded so the background result is dropped. Both
 * paths share page, expenses, labelStatMap and the time fields, and lock the same monitor. Tapping
 * a row opens LabelInfoActivity for that label and range.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.account.book.quanzi.EventBusEvent.CreateExpenseEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.adapter.LabelStatisticsAdapter;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.entity.LabelStatisticsEntity;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.TimeSelectLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LabelStatisticsActivity extends BaseActivity implements LabelStatisticsAdapter.OnItemClickListener,
        TimeSelectLayout.OnTimeChangedListener, TimeSelectLayout.OnTimePeriodChangeListener {
    private TimeSelectLayout timeSelectLayout = null;
    private RecyclerView recyclerView = null;
    private LabelStatisticsAdapter adapter;
    private ExpenseDAOImpl expenseDao = null;
    private List<LabelStatisticsEntity> statistics = new ArrayList<>();
    private List<ExpenseEntity> expenses = null;
    /**
     * Zero-based page index passed to the DAO; it advances after each non-empty page and must
     * start at 0 for a full pass.
     */
    private int page = 0;
    /**
     * Accumulates one entry per distinct label across all pages of a pass; reloadStatistics clears
     * it before re-aggregating.
     */
    private HashMap<String, LabelStatisticsEntity> labelStatMap = new HashMap<String, LabelStatisticsEntity>();
    private long endTime = 0;
    private long startTime = 0;
    private ImageView backButton = null;
    private String bookId = null;
    private LinearLayout noExpenseView = null;
    /**
     * Once true, statisticsTask either returns before querying or discards its posted result, so
     * only reload output reaches the list.
     */
    private boolean reloaded = false;
    /**
     * Bound to the main looper so adapter and view updates run on the UI thread;
     * super.dispatchMessage is called first so posted Runnables still execute.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // What 4 is the only message used: refresh the list, then show the empty view when
                // there are no labels.
                case 4:
                    adapter.notifyDataSetChanged();
                    if (statistics.size() == 0)
                        noExpenseView.setVisibility(View.VISIBLE);
                    else
                        noExpenseView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 解析备注中的所有标签
     */
    private List<String> parseLabels(String remark) {
        List<String> labelList = new ArrayList<>();
        if (!StringUtils.isBlank(remark)) {
            // A label is 1 to 10 non-# characters between two #; for "lunch #food# with #work#"
            // the matches are "#food#" and "#work#", giving ["food", "work"].
            String patternRegex = "#([^#]{1,10})#";
            Pattern pattern = Pattern.compile(patternRegex);
            Matcher matcher = pattern.matcher(remark);
            while (matcher.find()) {
                // The match includes both # delimiters, so they are stripped; a repeated label in
                // one remark is kept once, so "#food# #food#" adds that expense to food only once.
                if (!labelList.contains(matcher.group().replace("#", ""))) {
                    labelList.add(matcher.group().replace("#", ""));
                }
            }
        }
        // A blank remark yields an empty list, so the expense contributes to no label.
        return labelList;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Missing extras leave bookId null and both times 0.
        bookId = intent.getStringExtra("BOOK_ID");
        startTime = intent.getLongExtra("START_TIME", 0);
        endTime = intent.getLongExtra("END_TIME", 0);
        timeSelectLayout.setTimeRange(startTime, endTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_label_statistics);

        adapter = new LabelStatisticsAdapter(LabelStatisticsActivity.this, statistics);
        expenseDao = new ExpenseDAOImpl(this);
        backButton = (ImageView) findViewById(R.id.back);
        timeSelectLayout = (TimeSelectLayout) findViewById(R.id.time_select);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_label);
        noExpenseView = (LinearLayout) findViewById(R.id.no_expense);

        recyclerView.setLayoutManager(new LinearLayoutManager(LabelStatisticsActivity.this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        timeSelectLayout.setOnTimePeriodChangeListener(this);
        timeSelectLayout.setOnTimeChangedListener(this);

        // The launch intent is parsed through the same path as a later intent; this must follow
        // the view lookups because it sets the range on timeSelectLayout, and it must precede the
        // thread start so the task sees bookId and the times.
        onNewIntent(getIntent());

        EventBus.getDefault().register(this);

        // The first load runs off the main thread; its result reaches the UI only through
        // handler.post.
        new Thread(statisticsTask).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus no longer delivers events to a finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CreateExpenseEvent event) {
        // A newly created expense may carry labels, so the current range is recomputed.
        reloadStatistics(startTime, endTime);
    }

    @Override
    public void onPreviousPeriod(long startTime, long endTime) {
        reloadStatistics(startTime, endTime);
    }

    @Override
    public void onItemClick(LabelStatisticsEntity item, int position) {
        Intent intent = new Intent(this, LabelInfoActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("START_TIME", startTime);
        intent.putExtra("END_TIME", endTime);
        intent.putExtra("LABEL_NAME", item.getName());
        startActivitySlide(intent, true);
    }

    Runnable statisticsTask = new Runnable() {
        @Override
        public void run() {
            // Locks the same monitor as the synchronized reloadStatistics, so the two never mutate
            // the shared map, page or list at once.
            synchronized (LabelStatisticsActivity.this) {
            if (reloaded)
                return;
            // Pages until the DAO returns an empty page; totals build up across pages in
            // labelStatMap.
            while (true) {
                if (expenses != null)
                    expenses.clear();
                expenses = expenseDao.queryPageByBookAndRange(bookId, page, startTime, endTime);
                for (ExpenseEntity expense : expenses) {
                    // Both bounds are exclusive, so an expense created exactly at startTime or
                    // endTime is skipped, as is any with action 5.
                    if (expense.getCreateTime() > startTime && expense.getCreateTime() < endTime && expense.getAction() != 5) {
                        List<String> labels = parseLabels(expense.getRemark());
                        for (String label : labels) {
                            if (!labelStatMap.containsKey(label)) {
                                LabelStatisticsEntity labelStat = new LabelStatisticsEntity();
                                labelStat.setName(label);
                                // Type 1 counts as income and type 0 as expense; any other type
                                // only raises the count.
                                if (expense.getType() == 1) {
                                    labelStat.setIncome(expense.getCost());
                                } else if (expense.getType() == 0) {
                                    labelStat.setExpense(expense.getCost());
                                }
                                // The count rises once per expense per label, so two expenses
                                // tagged food give food a count of 2.
                                labelStat.addCount();
                                labelStatMap.put(label, labelStat);
                            } else {
                                LabelStatisticsEntity labelStat = labelStatMap.get(label);
                                if (expense.getType() == 1) {
                                    labelStat.addIncome(expense.getCost());
                                } else if (expense.getType() == 0) {
                                    labelStat.addExpense(expense.getCost());
                                }
                                labelStat.addCount();
                                labelStatMap.put(label, labelStat);
                            }
                        }
                    }
                }
                if (expenses.size() == 0) {
                    // A snapshot copy is handed to the main thread so the posted Runnable does not
                    // read the live map.
                    final List<LabelStatisticsEntity> result = new ArrayList<>(labelStatMap.values());
                    Collections.sort(result, new SortByCount());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread because a reload may have run
                            // between the post and this Runnable.
                            if (!reloaded) {
                                statistics.clear();
                                statistics.addAll(result);
                                Message.obtain(handler, 4, null).sendToTarget();
                            }
                        }
                    });
                    break;
                } else {
                    page++;
                }
            }
            }
        }
    };

    @Override
    public void onNextPeriod(long startTime, long endTime) {
        reloadStatistics(startTime, endTime);
    }

    @Override
    public void onTimeChanged(long startTime, long endTime) {
        reloadStatistics(startTime, endTime);
    }

    public synchronized void reloadStatistics(long startTime, long endTime) {
        // Set before any work so that a background pass that has not started yet returns at its
        // first check.
        reloaded = true;
        this.startTime = startTime;
        this.endTime = endTime;
        statistics.clear();
        page = 0;
        // Reset together with page so the pass starts from the first page with empty totals.
        labelStatMap.clear();
        while (true) {
            if (expenses != null)
                expenses.clear();
            // Queries run on the calling thread; the callers here are EventBus MAIN-thread
            // delivery and the time-selection callbacks.
            expenses = expenseDao.queryPageByBookAndRange(bookId, page, startTime, endTime);
            for (ExpenseEntity expense : expenses) {
                // Same filter as statisticsTask: strictly inside the range and action not equal to
                // 5.
                if (expense.getCreateTime() > startTime && expense.getCreateTime() < endTime && expense.getAction() != 5) {
                    List<String> labels = parseLabels(expense.getRemark());
                    for (String label : labels) {
                        if (!labelStatMap.containsKey(label)) {
                            LabelStatisticsEntity labelStat = new LabelStatisticsEntity();
                            labelStat.setName(label);
                            if (expense.getType() == 1) {
                                labelStat.setIncome(expense.getCost());
                            } else if (expense.getType() == 0) {
                                labelStat.setExpense(expense.getCost());
                            }
                            labelStat.addCount();
                            labelStatMap.put(label, labelStat);
                        } else {
                            LabelStatisticsEntity labelStat = labelStatMap.get(label);
                            if (expense.getType() == 1) {
                                labelStat.addIncome(expense.getCost());
                            } else if (expense.getType() == 0) {
                                labelStat.addExpense(expense.getCost());
                            }
                            labelStat.addCount();
                            labelStatMap.put(label, labelStat);
                        }
                    }
                }
            }
            if (expenses.size() == 0) {
                // The list is re-sorted after each add, so once the loop ends it is ordered by
                // count, highest first.
                for (Map.Entry<String, LabelStatisticsEntity> entry : labelStatMap.entrySet()) {
                    statistics.add(entry.getValue());
                    Collections.sort(statistics, new SortByCount());
                }
                // Sent rather than applied directly so the adapter refresh and empty-view toggle
                // go through the same what 4 path as the background load.
                Message.obtain(handler, 4, null).sendToTarget();
                break;
            } else {
                page++;
            }
        }
    }

    /**
     * Orders entries by descending getExpense_count; with counts 3 and 5 the 5 comes first, and
     * equal counts compare as 0, so Collections.sort keeps their prior order.
     */
    class SortByCount implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            LabelStatisticsEntity m1 = (LabelStatisticsEntity) o1;
            LabelStatisticsEntity m2 = (LabelStatisticsEntity) o2;

            int rel;
            if (m1.getExpense_count() < m2.getExpense_count()) {
                rel = 1;
            } else if (m1.getExpense_count() == m2.getExpense_count()) {
                rel = 0;
            } else {
                rel = -1;
            }
            return rel;
        }
    }
}
