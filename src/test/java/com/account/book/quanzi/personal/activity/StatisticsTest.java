/*
 * Robolectric tests of the statistics screens over a window of one day either side of a fixed now.
 * setUp logs in "u1", creates a book, and takes its first expense category as food; tearDown
 * resets the database. The record helpers save expenses directly, and range builds each screen's
 * Intent with the book and the time window. Tests then read views, private fields through
 * reflection, and the latest dialog.
 */
package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.ShareActivity;
import com.account.book.quanzi.activity.StatisticsActivity;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.entity.LabelStatisticsEntity;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A book's statistics over a time range: the chart and its share, by member, by category and its share
 * card, and by the tags written in the remarks.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Fixed once per test instance, so record times and the range window come from the same clock
     * reading.
     */
    private final long now = System.currentTimeMillis();
    private BookEntity book;
    private CategoryEntity food;

    @Before
    public void setUp() {
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "小明";
        new LoginInfoDAO(context).writeLoginInfo(info);
        book = new DataDAO(context).createBook("家庭", 3);
        // Takes the book's first category of type 0; get(0) would throw if createBook had seeded
        // none.
        food = new CategoryDAOImpl(context).getByBookAndType(book.getUuid(), 0).get(0);
    }

    @After
    public void tearDown() {
        BookDBHelper.getInstance(context).resetDatabase();
    }

    private void record(String creator, int type, double cost, String remark, long time) {
        record(creator, food, type, cost, remark, time);
    }

    private void record(String creator, CategoryEntity category, int type, double cost, String remark, long time) {
        ExpenseEntity expense = new ExpenseEntity();
        expense.setUuid(UUID.randomUUID().toString());
        expense.setBookUuid(book.getUuid());
        expense.setCreatorId(creator);
        // Only "u1" maps to 小明; any other creator id is given the name 小红.
        expense.setCreatorName(creator.equals("u1") ? "小明" : "小红");
        expense.setCategoryUuid(category.getUuid());
        expense.setCategoryName(category.getName());
        expense.setType(type);
        expense.setAction(0);
        expense.setCost(cost);
        expense.setRemark(remark);
        expense.setCreateTime(time);
        new ExpenseDAOImpl(context).saveExpense(expense);
    }

    /**
     * The window runs from now − 1 day to now + 1 day, so records at now fall inside and records
     * 10 days back fall outside.
     */
    private Intent range(Class<?> screen) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("BOOK_ID", book.getUuid());
        intent.putExtra("START_TIME", now - DateUtils.DAY_IN_MILLIS);
        intent.putExtra("END_TIME", now + DateUtils.DAY_IN_MILLIS);
        return intent;
    }

    @Test
    public void memberStatisticsShareTheRangesExpensesOrIncomes() {
        // In range, spending is 60 + 40 = 100 and income is 15; the 500 recorded 10 days back is
        // left out.
        record("u1", 0, 60, null, now);
        record("u2", 0, 40, null, now);
        record("u2", 1, 15, null, now);
        // Outside the range.
        record("u2", 0, 500, null, now - 10 * DateUtils.DAY_IN_MILLIS);

        MemberStatisticsActivity screen = Robolectric.buildActivity(MemberStatisticsActivity.class,
                range(MemberStatisticsActivity.class)).setup().get();
        assertEquals(true, ((TextView) screen.findViewById(R.id.total_cost)).getText().toString().startsWith("100"));
        ListView list = screen.findViewById(R.id.statistics_list);
        // One row per member with spending: 小明's 60 of 100 gives a share starting "60".
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("小明", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
        assertEquals(true, ((TextView) first.findViewById(R.id.per)).getText().toString().startsWith("60"));

        // The left radio inside the income/expense switch selects income, so the total becomes 15
        // with only 小红's row left.
        screen.findViewById(R.id.income_expense_text).findViewById(R.id.left_radio).performClick();
        assertEquals("总收入", ((TextView) screen.findViewById(R.id.label)).getText().toString());
        assertEquals(true, ((TextView) screen.findViewById(R.id.total_cost)).getText().toString().startsWith("15"));
        assertEquals(1, list.getAdapter().getCount());

        // Opened from the statistics' income tab, the income tab shows.
        MemberStatisticsActivity incomes = Robolectric.buildActivity(MemberStatisticsActivity.class,
                range(MemberStatisticsActivity.class).putExtra("EXPENSE_TYPE", 1)).setup().get();
        // The EXPENSE_TYPE extra of 1 opens the screen already on its income tab.
        assertTrue(((RadioButton) incomes.findViewById(R.id.left_radio)).isChecked());
        assertEquals(true, ((TextView) incomes.findViewById(R.id.total_cost)).getText().toString().startsWith("15"));
    }

    @Test
    public void labelStatisticsCountEachTagOfTheRemarks() throws InterruptedException {
        // Tags sit between # marks. 午饭 gets 20 + 30 = 50 spent; 同事 gets 30 spent and 50 received.
        // "没有标签" has no tag and gives no row, so there are 2 labels.
        record("u1", 0, 20, "#午饭#", now);
        record("u1", 0, 30, "#午饭##同事#", now);
        record("u1", 1, 50, "#同事#还钱", now);
        record("u1", 0, 8, "没有标签", now);

        LabelStatisticsActivity screen = Robolectric.buildActivity(LabelStatisticsActivity.class,
                range(LabelStatisticsActivity.class)).setup().get();
        View empty = screen.findViewById(R.id.no_expense);
        // The screen fills in after work that the test waits for by sleeping and idling the main
        // looper, up to 100 rounds of 20 ms. The loop stops early once the empty view is gone.
        for (int i = 0; i < 100 && empty.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerView_label)).getAdapter().getItemCount());
        // The order of the list is not assumed, so each label is checked by name.
        List<LabelStatisticsEntity> labels = ReflectionHelpers.getField(screen, "statistics");
        assertEquals(2, labels.size());
        for (LabelStatisticsEntity label : labels) {
            if (label.getName().equals("午饭")) {
                assertEquals(50, label.getExpense(), 0.001);
                assertEquals(0, label.getIncome(), 0.001);
            } else {
                assertEquals("同事", label.getName());
                assertEquals(30, label.getExpense(), 0.001);
                assertEquals(50, label.getIncome(), 0.001);
            }
        }
    }

    @Test
    public void aTagsRecordsStayInThePickedPeriodWhenARecordChanges() {
        record("u1", 0, 20, "#午饭#", now);
        // Falls 10 days back, inside the earlier period that the left arrow moves to.
        record("u1", 0, 7, "#午饭#", now - 10 * DateUtils.DAY_IN_MILLIS);
        LabelInfoActivity screen = Robolectric.buildActivity(LabelInfoActivity.class,
                range(LabelInfoActivity.class).putExtra("LABEL_NAME", "午饭")).setup().get();
        TextView total = screen.findViewById(R.id.total_expense);
        // After stepping back one period, only the 7 record is in range, so the total reads 7 in
        // DecimalFormatUtil's format.
        screen.findViewById(R.id.left_arrows).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DecimalFormatUtil.format(7), total.getText().toString());

        // A posted update makes the screen reload, and the total must stay at 7, so the reload
        // keeps the period picked with the arrow instead of returning to the Intent's range.
        EventBus.getDefault().post(new UpdateAccountEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DecimalFormatUtil.format(7), total.getText().toString());
    }

    @Test
    public void categoryStatisticsShowTheCategorysShareOfTheExpenses() {
        // The book's second expense category; its 150 is counted in the book's spending but not in
        // food's.
        CategoryEntity other = new CategoryDAOImpl(context).getByBookAndType(book.getUuid(), 0).get(1);
        // Food gets 30 + 20 = 50 out of 200 spent in all, a share of 25; its 2 records fill the
        // expenses field.
        record("u1", 0, 30, null, now);
        record("u2", 0, 20, null, now);
        record("u1", other, 0, 150, null, now);

        Intent intent = range(StatisticsContentActivity.class);
        intent.putExtra("CATEGORY_NAME", food.getName());
        intent.putExtra("CATEGORY_ID", food.getUuid());
        intent.putExtra("CATEGORY_TYPE", 0);
        // The share texts, as the home screen caches them.
        context.getSharedPreferences("app_preference", Context.MODE_PRIVATE).edit().putString("DOCUMENT_CONFIG", "{}").apply();
        StatisticsContentActivity screen = Robolectric.buildActivity(StatisticsContentActivity.class, intent).setup().get();
        assertEquals(true, ((TextView) screen.findViewById(R.id.total_cost)).getText().toString().startsWith("50"));
        assertEquals(true, ((TextView) screen.findViewById(R.id.per)).getText().toString().startsWith("25"));
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(screen, "expenses")).size());

        // The card, drawn from its laid-out texts, goes to the friends' circle.
        screen.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the friends' circle option must run through without throwing; nothing further is
        // asserted.
        ShadowDialog.getLatestDialog().findViewById(R.id.pengyouquanLayout).performClick();
    }

    @Test
    public void theChartIsSharedWithItsAmounts() {
        record("u1", 0, 30, null, now);
        StatisticsActivity screen = Robolectric.buildActivity(StatisticsActivity.class, range(StatisticsActivity.class)).setup().get();
        screen.findViewById(R.id.share_layout).performClick();
        // The first item of the share dialog is the option that keeps the amounts in the shared
        // chart.
        TextView first = ShadowDialog.getLatestDialog().findViewById(R.id.first_item);
        assertEquals("分享时显示金额", first.getText().toString());
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, choosing that option must have started ShareActivity.
        assertEquals(ShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
