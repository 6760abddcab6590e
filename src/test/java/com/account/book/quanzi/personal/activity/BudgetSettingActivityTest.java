/*
 * Checks one book's monthly budget end to end. The setting screen saves an enabled budget and
 * refuses a zero amount. The detail screen shows the budget, this month's spending, and what is
 * left or overspent. setUp creates a book with month start 1 and no budget, addRecord writes
 * records into it directly, and budgetIntent opens either screen on the current year and month.
 * The database is reset after each test.
 */
package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.utils.DateUtils;

import java.util.Calendar;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A book's monthly budget: set on the budget setting screen, then weighed on the budget detail
 * screen against the book's expenses of the month.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetSettingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BookDAOImpl bookDAO;
    private String bookId;

    @Before
    public void setUp() {
        bookDAO = new BookDAOImpl(context);
        BookEntity book = new BookEntity();
        book.setName("日常账本");
        book.setMonthFirstDay(1);
        // The budget starts disabled, so an enabled budget afterwards can only come from a save.
        book.setEnableMonthBudget(false);
        bookDAO.createBook(book);
        bookId = book.getUuid();
    }

    @After
    public void tearDown() {
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * Writes one record into the test book under a random uuid with action 0; the tests pass type
     * 0 for expenses and 1 for an income.
     */
    private void addRecord(int type, double cost, long time) {
        ExpenseEntity expense = new ExpenseEntity();
        expense.setUuid(UUID.randomUUID().toString());
        expense.setBookUuid(bookId);
        expense.setType(type);
        expense.setAction(0);
        expense.setCost(cost);
        expense.setCreateTime(time);
        new ExpenseDAOImpl(context).saveExpense(expense);
    }

    private Intent budgetIntent(Class<?> screen) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("BOOK_ID", bookId);
        // Both screens get the current year and month, so records stamped now fall in the month
        // shown.
        intent.putExtra("YEAR", DateUtils.getCurrentYear());
        intent.putExtra("MONTH", DateUtils.getCurrentMonth());
        return intent;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void budgetSetOnABookShowsSpentAndLeftOfTheMonth() {
        long now = System.currentTimeMillis();
        Calendar lastMonth = Calendar.getInstance();
        // One month back from today, so the 400 falls outside the month the screens show.
        lastMonth.add(Calendar.MONTH, -1);
        addRecord(0, 30, now);
        addRecord(0, 20.5, now);
        // Neither an income nor last month's expense counts against this month's budget.
        addRecord(1, 100, now);
        addRecord(0, 400, lastMonth.getTimeInMillis());

        BudgetSettingActivity setting = Robolectric.buildActivity(BudgetSettingActivity.class,
                budgetIntent(BudgetSettingActivity.class)).setup().get();
        ((CheckBox) setting.findViewById(R.id.enable_budget)).setChecked(true);
        ((EditText) setting.findViewById(R.id.budget_edit)).setText("1000");
        // Save must persist the checkbox and the amount and then close the screen, as the
        // assertions below confirm.
        setting.findViewById(R.id.save).performClick();

        assertTrue(setting.isFinishing());
        BookEntity saved = bookDAO.findBookById(bookId);
        assertTrue(saved.isEnableMonthBudget());
        // The 0.001 delta allows for the budget being read back as a floating value.
        assertEquals(1000, saved.getMonthBudget(), 0.001);

        BudgetDetailActivity detail = Robolectric.buildActivity(BudgetDetailActivity.class,
                budgetIntent(BudgetDetailActivity.class)).setup().get();
        assertEquals("1000.00", text(detail, R.id.budget_amount));
        // Only this month's two expenses count: 30 + 20.5 = 50.50 spent, and 1000 - 50.50 = 949.50
        // left.
        assertEquals("50.50", text(detail, R.id.budget_spent));
        assertEquals("剩余", text(detail, R.id.budget_left_label));
        assertEquals("949.50", text(detail, R.id.budget_left));
    }

    @Test
    public void anEnabledBudgetNeedsAnAmountAboveZero() {
        ActivityController<BudgetSettingActivity> controller = Robolectric.buildActivity(BudgetSettingActivity.class,
                budgetIntent(BudgetSettingActivity.class)).setup();
        BudgetSettingActivity setting = controller.get();
        ((CheckBox) setting.findViewById(R.id.enable_budget)).setChecked(true);
        ((EditText) setting.findViewById(R.id.budget_edit)).setText("0");
        // Nothing may be written on refusal: the book read back below must still have its budget
        // off.
        setting.findViewById(R.id.save).performClick();

        // The screen stays open and the book keeps no budget.
        assertTrue(!setting.isFinishing());
        assertTrue(!bookDAO.findBookById(bookId).isEnableMonthBudget());
    }

    @Test
    public void spendingOverTheBudgetShowsAsOverspent() {
        BookEntity book = bookDAO.findBookById(bookId);
        book.setEnableMonthBudget(true);
        book.setMonthBudget(100);
        // The budget is written straight to the book, bypassing the setting screen.
        bookDAO.save(book);
        addRecord(0, 130, System.currentTimeMillis());

        BudgetDetailActivity detail = Robolectric.buildActivity(BudgetDetailActivity.class,
                budgetIntent(BudgetDetailActivity.class)).setup().get();
        assertEquals("超支", text(detail, R.id.budget_left_label));
        // Spending 130 against 100 shows the 30 over as a positive amount, with the label 超支 in
        // place of 剩余.
        assertEquals("30.00", text(detail, R.id.budget_left));
    }
}
