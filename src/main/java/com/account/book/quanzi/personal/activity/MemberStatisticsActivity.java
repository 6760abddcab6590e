/*
 * Shows how a book's expense or income total splits across members over a time range, as a pie
 * chart and a list sorted by amount. The range arrives from the intent, from TimeSelectLayout's
 * period and change callbacks, or from DateSelectDialog. Every one of these goes through loadData,
 * which stores startTime and endTime, recomputes the total and per-member list, sorts it and calls
 * refreshView. The income and expense tabs switch expenseType and reload with the current range.
 * Tapping a row opens the per-member detail screen with that range and type. Chart slices and list
 * rows share the same order, so a row's border color matches its slice.
 */
package com.account.book.quanzi.personal.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.HeadImageDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.entity.MemberStatisticsEntity;
import com.account.book.quanzi.personal.views.BordCircleImageView;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.AutoAdjustSizeTextView;
import com.account.book.quanzi.views.CustomRadioGroup;
import com.account.book.quanzi.views.DateSelectDialog;
import com.account.book.quanzi.views.TimeSelectLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;

/**
 * 成员统计界面
 */
public class MemberStatisticsActivity extends BaseActivity implements View.OnClickListener, DateSelectDialog.onDateSelectListener, TimeSelectLayout.OnTimeChangedListener, TimeSelectLayout.OnTimePeriodChangeListener {

    private ExpenseDAOImpl expenseDAO = null;
    private BookDAOImpl bookDAO = null;
    private MemberDAOImpl memberDAO = null;
    /**
     * Replaced on every loadData; the adapter, the chart and the row click handler all index into
     * it by the same position.
     */
    private List<MemberStatisticsEntity> statisticsList = null;
    private String bookId = null;
    private TextView labelText = null;
    private View backButton = null;

    private ListView listView = null;
    private BaseAdapter adapter = null;

    private AutoAdjustSizeTextView totalCostText = null;
    private double totalCost = 0;
    private CustomRadioGroup radioGroup = null;
    private View noExpenseView = null;
    private TextView membersText = null;
    /**
     * Current range, kept in step by loadData and reused by tab switches, the date dialog and the
     * detail intent.
     */
    private long startTime = 0;
    private long endTime = 0;
    private PieChart pieChart = null;
    // 0: expense, 1: income
    private int expenseType = 0;
    private DateSelectDialog dateSelectDialog = null;
    /**
     * Ten colors; list positions 0 to 9 get their own color, and every later position shares
     * static_color_zero in both the chart and the list.
     */
    private int pieColors[] = new int[]{
            R.color.static_color_1,
            R.color.static_color_2,
            R.color.static_color_3,
            R.color.static_color_4,
            R.color.static_color_5,
            R.color.static_color_6,
            R.color.static_color_7,
            R.color.static_color_8,
            R.color.static_color_9,
            R.color.static_color_10
    };


    private TimeSelectLayout timeSelectLayout;
    private View statisticsCenter;

    /**
     * Caches the four row views so a recycled convertView skips the findViewById lookups.
     */
    private class ViewHolder {

        BordCircleImageView headImage;
        TextView nameText;
        TextView percentText;
        TextView castText;

        public ViewHolder(View rootView) {
            this.headImage = (BordCircleImageView) rootView.findViewById(R.id.user_head);
            this.nameText = (TextView) rootView.findViewById(R.id.user_name);
            this.percentText = (TextView) rootView.findViewById(R.id.per);
            this.castText = (TextView) rootView.findViewById(R.id.cast);

        }
    }

    private void setupListeners() {
        radioGroup.setCustomRadioGroupListener(new CustomRadioGroup.CustomRadioGroupListener() {
            @Override
            public void onMiddle2Selected() {

            }

            @Override
            public void onLeftSelected() {
                // Left tab loads income (type 1) with the current range before relabeling the
                // total.
                expenseType = 1;
                loadData(startTime, endTime);
                labelText.setText("总收入");
            }

            @Override
            public void onMiddleSelected() {
            }

            @Override
            public void onRightSelected() {
                expenseType = 0;
                loadData(startTime, endTime);
                labelText.setText("总支出");
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MemberStatisticsActivity.this, MemberStatisticsContentActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                // Reads the entity straight from statisticsList, since the adapter's getItem
                // returns null.
                intent.putExtra("USER_ID", statisticsList.get(i).getUserId());
                intent.putExtra("START_TIME", startTime);
                intent.putExtra("END_TIME", endTime);
                intent.putExtra("TYPE", expenseType);
                startActivitySlide(intent, true);
            }
        });
    }

    private void loadData(long start, long end) {
        startTime = start;
        endTime = end;
        // Any nonzero expenseType sums with type 1, while getMemberStatistics below receives
        // expenseType unchanged; creator is passed as null.
        if (expenseType == 0) {
            totalCost = expenseDAO.sumCostByCreatorAndType(bookId, null, startTime, endTime, 0);
        } else {
            totalCost = expenseDAO.sumCostByCreatorAndType(bookId, null, startTime, endTime, 1);
        }
        statisticsList = expenseDAO.getMemberStatistics(bookId, startTime, endTime, expenseType);
        // Sorts descending by getCast: casts 30, 50, 10 become 50, 30, 10. Collections.sort is
        // stable, so equal casts keep the query's order.
        Collections.sort(statisticsList, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return compareByCast((MemberStatisticsEntity) o, (MemberStatisticsEntity) t1);
            }

            public int compareByCast(MemberStatisticsEntity cast1, MemberStatisticsEntity cast2) {
                return cast1.getCast() < cast2.getCast() ? 1 : (cast1.getCast() > cast2.getCast() ? -1 : 0);
            }
        });
        refreshView();
    }

    public void refreshView() {
        totalCostText.setText(DecimalFormatUtil.format(totalCost));
        pieChart.clearChart();
        // For i below 10 the modulo leaves i unchanged, so slice i gets pieColors[i]. The percent
        // goes through a string before parseFloat.
        for (int i = 0; i < statisticsList.size(); ++i) {
            MemberStatisticsEntity entity = statisticsList.get(i);
            if (i < 10) {
                pieChart.addPieSlice(new PieModel(Float.parseFloat(entity.getPer() + ""), getResources().getColor(pieColors[i % pieColors.length])));
            } else {
                pieChart.addPieSlice(new PieModel(Float.parseFloat(entity.getPer() + ""), getResources().getColor(R.color.static_color_zero)));
            }
        }

        // With no members, a single full placeholder slice keeps the chart drawn, and the
        // no-expense and center views show instead.
        if (statisticsList.size() == 0) {
            pieChart.addPieSlice(new PieModel(100, getResources().getColor(R.color.static_color_1)));
            noExpenseView.setVisibility(View.VISIBLE);
            statisticsCenter.setVisibility(View.VISIBLE);
        } else {
            noExpenseView.setVisibility(View.INVISIBLE);
            statisticsCenter.setVisibility(View.GONE);
        }
        // A new adapter is set on every refresh, so the list redraws from the re-sorted
        // statisticsList.
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onPreviousPeriod(long start, long end) {
        loadData(start, end);
    }

    @Override
    public void onNextPeriod(long start, long end) {
        loadData(start, end);
    }

    @Override
    public void onTimeChanged(long start, long end) {
        loadData(start, end);
    }

    @Override
    public void onDateSelected(long startTime, long endTime) {
        // The time bar is updated first so its displayed range matches the dialog's choice before
        // loadData reloads.
        timeSelectLayout.updateRange(startTime, endTime);
        this.startTime = startTime;
        this.endTime = endTime;
        loadData(startTime, endTime);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.no_expense:
            // Both views open the date dialog preset to the current range.
            case R.id.data_select_layout:
                dateSelectDialog.setStartTime(startTime);
                dateSelectDialog.setEndTime(endTime);
                dateSelectDialog.show();
                break;
            default:
                break;
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_statistics);
        statisticsList = new LinkedList<MemberStatisticsEntity>();
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        statisticsCenter = findViewById(R.id.statisc_center);
        radioGroup = (CustomRadioGroup) findViewById(R.id.income_expense_text);
        dateSelectDialog = new DateSelectDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        dateSelectDialog.setOnDateSelectListener(this);
        pieChart = (PieChart) findViewById(R.id.piechart);
        // Zero highlight, no value text and zero legend height leave a plain ring whose colors are
        // keyed by the list rows.
        pieChart.setHighlightStrength((float) 0.0);
        pieChart.setInnerPaddingOutline(-1);
        pieChart.setDrawValueInPie(false);
        pieChart.setLegendHeight(0);
        membersText = (TextView) findViewById(R.id.members);
        membersText.setOnClickListener(this);
        labelText = (TextView) findViewById(R.id.label);
        expenseDAO = new ExpenseDAOImpl(this);
        bookDAO = new BookDAOImpl(this);
        memberDAO = new MemberDAOImpl(this);
        listView = (ListView) findViewById(R.id.statistics_list);


        totalCostText = (AutoAdjustSizeTextView) findViewById(R.id.total_cost);
        noExpenseView = findViewById(R.id.no_expense);
        noExpenseView.setOnClickListener(this);
        timeSelectLayout = (TimeSelectLayout) findViewById(R.id.time_select_layout);
        timeSelectLayout.setOnTimePeriodChangeListener(this);
        timeSelectLayout.setOnTimeChangedListener(this);

        // setupListeners runs afterwards, so no radio listener is installed when onNewIntent
        // selects a tab during creation.
        onNewIntent(getIntent());
        setupListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        // Missing START_TIME and END_TIME default to 0, and a missing EXPENSE_TYPE defaults to
        // expense. The range is pushed into timeSelectLayout before loading so both agree.
        startTime = intent.getLongExtra("START_TIME", 0);
        endTime = intent.getLongExtra("END_TIME", 0);
        expenseType = intent.getIntExtra("EXPENSE_TYPE", 0);
        timeSelectLayout.setTimeRange(startTime, endTime);
        loadData(startTime, endTime);
        // The tab shown is the type loaded: left is income, right is expense.
        if (expenseType == 0) {
            radioGroup.selectRight();
        } else {
            radioGroup.selectLeft();
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return statisticsList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberStatisticsEntity entity = statisticsList.get(position);
            if (convertView == null) {
                convertView = View.inflate(MemberStatisticsActivity.this, R.layout.item_member_statistics_list, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder vh = (ViewHolder) convertView.getTag();
            // Formatted percent with a sign, overwritten by "<1%" when the value is under 1; for
            // example 0.4 and 0 both show "<1%".
            vh.percentText.setText(DecimalFormatUtil.format(entity.getPer()) + "%");
            if (entity.getPer() < 1) {
                vh.percentText.setText("<1%");
            }
            // Same position rule as the chart slices, which works because both read the same
            // sorted list.
            if (position < 10) {
                vh.headImage.setBorderColor(getResources().getColor(pieColors[position % pieColors.length]));
            } else {
                vh.headImage.setBorderColor(getResources().getColor(R.color.static_color_zero));
            }
            vh.headImage.loadImage(HeadImageDAO.getHeadImageUrl(entity.getUserId()),getImageLoader());
            vh.nameText.setText(entity.getName());
            vh.castText.setText(DecimalFormatUtil.format(entity.getCast()));
            return convertView;
        }
    }
}
