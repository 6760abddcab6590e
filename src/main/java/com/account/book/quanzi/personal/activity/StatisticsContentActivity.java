/*
 * Shows the entries of one category in a book, optionally limited to one user, over a time range.
 * It shows their total, that total as a percentage of all entries of the same type in the range,
 * and a share dialog. onCreate wires the views, registers with EventBus and reads the extras
 * through onNewIntent before the first loadStatistics call. Every range change from the time
 * layout, the date dialog or a CreateExpenseEvent goes through loadStatistics, which queries,
 * sums, computes the percentage and calls refreshView to rebuild the list. The calendar field is
 * reset to zero before each load and is moved to the last entry's time after grouping. An optional
 * document config read from preferences supplies the tip text for the share dialog.
 */
package com.account.book.quanzi.personal.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.account.book.quanzi.EventBusEvent.CreateExpenseEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.DocumentEntity;
import com.account.book.quanzi.entity.eventReport.ShareCategoriesOfCostEvent;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.personal.views.PersonalAccountListView;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.DateSelectDialog;
import com.account.book.quanzi.views.StatisticsProShareDialog;
import com.account.book.quanzi.views.TimeSelectLayout;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsContentActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PersonalAccountListView.PersonalAccountListViewListener, DateSelectDialog.onDateSelectListener, TimeSelectLayout.OnTimeChangedListener, TimeSelectLayout.OnTimePeriodChangeListener {

    /**
     * 标题栏分类名称
     */
    private TextView titleNameView = null;
    /**
     * 统计类别名称
     */
    private TextView categoryNameView = null;
    /**
     * 某个类别的费用总和
     */
    private TextView totalCostView = null;
    /**
     * Its label is changed to "总收入" in onNewIntent when the category's type is 1.
     */
    private TextView totalCostTextView = null;
    /**
     * 百分比
     */
    private TextView perView = null;
    /**
     * 收支占比
     */
    private TextView perTextView;
    /**
     * 返回
     */
    private View backView = null;
    /**
     * 日期选择布局
     */
    private View dataSelectLayout = null;
    /**
     * 无数据视图
     */
    private View noExpenseView = null;
    /**
     * 分享
     */
    private View shareView = null;
    /**
     * 消费内容列表
     */
    private PersonalAccountListView listView = null;
    /**
     * 日期选择对话框
     */
    private DateSelectDialog dateSelectDialog = null;
    /**
     * 统计结果
     */
    private List<ExpenseEntity> expenses = null;
    /**
     * 统计内容列表
     */
    private List<Object> listItems;
    /**
     * 支出类型
     */
    private String categoryName = null;
    private String categoryId = null;
    private String bookId = null;
    private String userId = null;
    /**
     * Bounds of the current range, taken from the intent and replaced by each loadStatistics call.
     */
    private long startTime;
    private long endTime;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private ExpenseDAOImpl expenseDAO = null;
    private MemberDAOImpl memberDAO = null;
    private TimeSelectLayout timeSelectLayout;
    /**
     * The total as a percentage of the same-type total for the range. It is 0 when the total is
     * zero.
     */
    private double percent;
    private double totalCost;
    /**
     * Created at epoch 0 in onNewIntent and handed to the grouped-list builder. After each build
     * it is set to the last entry's create time.
     */
    private Calendar calendar;
    /**
     * Read from CATEGORY_TYPE, default 0. A value of 1 switches the share dialog to income wording
     * and the percentage to type-1 totals.
     */
    private int categoryType = 0;
    private CategoryDAOImpl categoryDAO;

    private Gson gson = null;
    /**
     * Parsed from the "DOCUMENT_CONFIG" JSON in onCreate. It stays null when that key is absent,
     * and the tip pickers then return "".
     */
    private DocumentEntity documentConfig = null;

    private String pickExpendText(double totalCost) {
        // Bands are half-open: 499.99 gets the under-500 text, and exactly 500 gets the under-2000
        // text. Gives empty text when documentConfig is not loaded.
        if (documentConfig == null) {
            return "";
        }
        if (totalCost < 500) {
            return documentConfig.getShareExpendUnder500();
        } else if (totalCost < 2000) {
            return documentConfig.getShareExpendUnder2000();
        } else if (totalCost < 10000) {
            return documentConfig.getShareExpendUnder10000();
        } else {
            return documentConfig.getShareExpendElse();
        }
    }

    /**
     * Uses the same half-open bands as the expense picker, with income limits: 4999 gets the
     * under-5000 text, and exactly 20000 gets the else text.
     */
    private String pickIncomeText(double totalCost) {
        if (documentConfig == null) {
            return "";
        }
        if (totalCost < 2000) {
            return documentConfig.getShareIncomeUnder2000();
        } else if (totalCost < 5000) {
            return documentConfig.getShareIncomeUnder5000();
        } else if (totalCost < 20000) {
            return documentConfig.getShareIncomeUnder20000();
        } else {
            return documentConfig.getShareIncomeElse();
        }
    }

    /**
     * Starts with expense styling and wording. A categoryType of 1 swaps in the income background,
     * colour, description and tip. The title is the formatted start and end dates joined by '-'.
     */
    private void showShareDialog() {
        reportEvent(new ShareCategoriesOfCostEvent());
        int bgId = R.color.color_dialog_bg2;
        int backgroundRes = R.drawable.pro_share_bg2;
        String description = categoryName + "共花销(元)";
        String tipText = pickExpendText(totalCost);
        String startTimeString = DateUtils.formatDate(startTime);
        String endTimeString = DateUtils.formatDate(endTime);
        if (categoryType == 1) {
            backgroundRes = R.drawable.pro_share_bg;
            description = categoryName + "共收入(元)";
            bgId = R.color.color_dialog_bg1;

            tipText = pickIncomeText(totalCost);
        }
        new StatisticsProShareDialog.Builder().setImageUrl(getLoginInfo().avatar230)
                .setImageLoader(getImageLoader()).setShareBackgroundRes(bgId).setProShareBackgroundRes(backgroundRes)
                .setTitle(startTimeString + '-' + endTimeString).setContent(DecimalFormatUtil.format(totalCost))
                .setDescription(description).setTipText(tipText).create(this).show();
    }

    public void refreshView() {
        // Cleared before reloading so the new grouping does not append to the old items.
        listItems.clear();
        reloadItems();
        perView.setText(DecimalFormatUtil.format(percent) + "%");
        totalCostView.setText(DecimalFormatUtil.format(totalCost));
        // An empty result shows the no-expense view, which is itself clickable to open the date
        // dialog.
        if (expenses.size() > 0) {
            noExpenseView.setVisibility(View.INVISIBLE);
        } else {
            noExpenseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTopChanged(boolean isOnTop) {

    }

    public void reloadItems() {
        // The calendar passed here is the one loadStatistics has just reset to 0.
        listItems.addAll(expenseDAO.buildGroupedListWithCategory(bookId, userId, categoryId, expenses, calendar));
        if (expenses != null && expenses.size() > 0) {
            // Records the last entry's create time after the build.
            calendar.setTimeInMillis(expenses.get(expenses.size() - 1).getCreateTime());
        }
        listView.refreshItems();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The share icon and the total amount both log a tracking event and open the share
            // dialog.
            case R.id.share:
            case R.id.total_cost:
                ZhugeApiManager.zhugeTrack(this, "211_饼图统计_类别分享");
                showShareDialog();
                break;
            // The empty view and the date layout both open the date dialog, prefilled with the
            // current range.
            case R.id.no_expense:
            case R.id.data_select_layout:
                dateSelectDialog.setStartTime(startTime);
                dateSelectDialog.setEndTime(endTime);
                dateSelectDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_statistics_content);

        expenseDAO = new ExpenseDAOImpl(this);
        memberDAO = new MemberDAOImpl(this);
        categoryDAO = new CategoryDAOImpl(this);

        titleNameView = (TextView) findViewById(R.id.title_name);
        perTextView = (TextView) findViewById(R.id.per_text);
        categoryNameView = (TextView) findViewById(R.id.category_name);
        totalCostView = (TextView) findViewById(R.id.total_cost);
        totalCostView.setOnClickListener(this);
        totalCostTextView = (TextView) findViewById(R.id.total_cost_text);
        shareView = findViewById(R.id.share);
        shareView.setOnClickListener(this);
        perView = (TextView) findViewById(R.id.per);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        // A chosen range comes back through onDateSelected.
        dateSelectDialog = new DateSelectDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        dateSelectDialog.setOnDateSelectListener(this);
        preferences = this.getSharedPreferences();
        editor = preferences.edit();

        listView = (PersonalAccountListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setPersonalAccountListViewListener(this);
        listItems = new LinkedList<Object>();
        listView.setListItems(listItems);

        dataSelectLayout = findViewById(R.id.data_select_layout);
        dataSelectLayout.setOnClickListener(this);
        noExpenseView = findViewById(R.id.no_expense);
        noExpenseView.setOnClickListener(this);

        timeSelectLayout = (TimeSelectLayout) findViewById(R.id.time_select_layout);
        timeSelectLayout.setOnTimePeriodChangeListener(this);
        timeSelectLayout.setOnTimeChangedListener(this);
        // Registered before the first load so that CreateExpenseEvent reaches onEvent. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Must run before loadStatistics, since it sets the book, user, category, range and
        // calendar that the query uses.
        onNewIntent(getIntent());
        loadStatistics(startTime, endTime);
        gson = new Gson();
        String json = preferences.getString("DOCUMENT_CONFIG", null);

        if (json != null) {
            documentConfig = gson.fromJson(json, DocumentEntity.class);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * @param event 添加消费后重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CreateExpenseEvent event) {
        //load or refresh
        listItems.clear();
        // Reloads the same range. refreshView clears the list again before rebuilding it.
        loadStatistics(startTime, endTime);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only ExpenseEntity items open a detail screen; taps on other list items are ignored.
        if (listItems.get(position) instanceof ExpenseEntity) {
            ExpenseEntity expense = (ExpenseEntity) listItems.get(position);
            Intent intent = null;
            // Action 0 opens the ordinary expense detail; any other action opens the transfer
            // detail.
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
        categoryName = intent.getStringExtra("CATEGORY_NAME");
        categoryId = intent.getStringExtra("CATEGORY_ID");
        categoryType = intent.getIntExtra("CATEGORY_TYPE", 0);
        bookId = intent.getStringExtra("BOOK_ID");
        userId = intent.getStringExtra("USER_ID");
        // A missing range extra defaults to 0.
        startTime = intent.getLongExtra("START_TIME", 0);
        endTime = intent.getLongExtra("END_TIME", 0);
        timeSelectLayout.setTimeRange(startTime, endTime);
        categoryNameView.setText(categoryName);
        titleNameView.setText(categoryName);
        listView.setMemberCount(memberDAO.countByBook(bookId));
        listView.setListItems(listItems);
        listView.setYearMonth(0, 0);
        calendar = Calendar.getInstance();
        // Starts at epoch 0, matching the reset in loadStatistics.
        calendar.setTimeInMillis(0);

        CategoryEntity category = categoryDAO.getCategoryById(categoryId);
        // Only type-1 categories relabel the percentage and total captions; otherwise the layout's
        // own text stays.
        if (category != null && category.getType() == 1) {
            perTextView.setText("收入占比");
            totalCostTextView.setText("总收入");
        }
    }

    @Override
    public void onPreviousPeriod(long startTime, long endTime) {
        // The time layout already shows this range, so only the data is reloaded.
        loadStatistics(startTime, endTime);
    }

    @Override
    public void onNextPeriod(long startTime, long endTime) {
        loadStatistics(startTime, endTime);
    }

    @Override
    public void onTimeChanged(long startTime, long endTime) {
        loadStatistics(startTime, endTime);
    }

    @Override
    public void onDateSelected(long startTime, long endTime) {
        // The range came from the dialog, so the time layout is updated to match before loading.
        timeSelectLayout.updateRange(startTime, endTime);
        this.startTime = startTime;
        this.endTime = endTime;
        loadStatistics(this.startTime, this.endTime);
    }

    /**
     * Works out the total and percentage, then redraws. For example, entries of 30 and 20 give a
     * total of 50; if all type-0 entries in the range sum to 200, the percentage is 50 × 100 / 200
     * = 25.
     */
    public void loadStatistics(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // The calendar is created in onNewIntent; the null check covers calls made before that.
        if (calendar != null) {
            calendar.setTimeInMillis(0);
        }
        expenses = expenseDAO.queryExpensesByCategoryInRange(bookId, userId, categoryId, this.startTime,
                this.endTime, categoryType);
        totalCost = 0;
        for (int i = 0; i < expenses.size(); i++) {
            totalCost += expenses.get(i).getCost();
        }
        // A zero total skips the division and sets the percentage to 0.
        if (DecimalFormatUtil.isZero(Float.parseFloat("" + totalCost))) {
            percent = 0;
        } else {
            // The denominator is the same-type total: type 0 sums type-0 entries, and any other
            // type sums type-1 entries.
            if (categoryType == 0) {
                percent = totalCost * 100 / expenseDAO.sumCostByCreatorAndType(bookId, userId, this.startTime,
                        this.endTime, 0);
            } else {
                percent = totalCost * 100 / expenseDAO.sumCostByCreatorAndType(bookId, userId, this.startTime,
                        this.endTime, 1);
            }
        }

        refreshView();
    }
}
