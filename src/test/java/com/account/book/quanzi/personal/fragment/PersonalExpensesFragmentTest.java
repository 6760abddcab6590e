/*
 * Seeds one book with expense and income records and checks that the expenses screen for that book
 * shows a single month row with the right sums. setUp stores the login for user u1 and creates the
 * book. Each test writes records through ExpenseDAOImpl, and tearDown wipes the database. The
 * screen fills its month list on a later looper turn, so the test polls the main looper before
 * asserting. Clicking the row must start the member detail screen with a year-and-month title.
 */
package com.account.book.quanzi.personal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.activity.ExpensesActivity;
import com.account.book.quanzi.personal.activity.MemberExpenseActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;

import java.util.Calendar;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A book's flow of expenses and incomes, summed for the year and month by month.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalExpensesFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BookEntity book;

    /**
     * The logged-in user u1 is the same id that record() writes as each record's creator.
     */
    @Before
    public void setUp() {
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "小明";
        new LoginInfoDAO(context).writeLoginInfo(info);
        book = new DataDAO(context).createBook("日常", 1);
    }

    @After
    public void tearDown() {
        // BookDBHelper is reached through getInstance, so its database would outlast the test and
        // leak rows into the next one unless it is reset here.
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * The test's sums show the type convention: type 0 records add to the expense column and type
     * 1 to the income column. A random UUID keeps repeated calls from colliding.
     */
    private void record(String bookUuid, int type, double cost, long time) {
        ExpenseEntity expense = new ExpenseEntity();
        expense.setUuid(UUID.randomUUID().toString());
        expense.setBookUuid(bookUuid);
        expense.setCreatorId("u1");
        expense.setType(type);
        expense.setAction(0);
        expense.setCost(cost);
        expense.setCreateTime(time);
        new ExpenseDAOImpl(context).saveExpense(expense);
    }

    /**
     * The view under the id must be a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void monthSummaryAddsUpTheBooksRecords() throws InterruptedException {
        // Every record uses this same instant, so all of them fall into one month row.
        Calendar now = Calendar.getInstance();
        record(book.getUuid(), 0, 30, now.getTimeInMillis());
        record(book.getUuid(), 0, 20, now.getTimeInMillis());
        record(book.getUuid(), 1, 100, now.getTimeInMillis());
        // Another book's record stays out.
        record(new DataDAO(context).createBook("旅行", 6).getUuid(), 0, 9, now.getTimeInMillis());

        Intent intent = new Intent(context, ExpensesActivity.class);
        // BOOK_ID selects which book the screen sums; the record in the second book must not
        // count.
        intent.putExtra("BOOK_ID", book.getUuid());
        ExpensesActivity screen = Robolectric.buildActivity(ExpensesActivity.class, intent).setup().get();
        LinearLayout months = screen.findViewById(R.id.monthLayout);
        // Polls for up to 100 rounds of 20 ms sleep plus a looper drain, about two seconds, and
        // stops as soon as a row exists; a timeout shows up as the child-count assert failing.
        for (int i = 0; i < 100 && months.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, months.getChildCount());
        View month = months.getChildAt(0);
        // Calendar.MONTH is zero-based, hence the +1; the row label pads it to two digits, so
        // March gives "03月" and November "11月".
        int mon = now.get(Calendar.MONTH) + 1;
        assertEquals((mon < 10 ? "0" : "") + mon + "月", text(month, R.id.month));
        // Only the leading digits are checked: 30 + 20 of type 0 make 50, and the 9 in the other
        // book stays out; the message argument prints the actual text on failure.
        assertTrue(text(month, R.id.expense), text(month, R.id.expense).startsWith("50"));
        assertTrue(text(month, R.id.income), text(month, R.id.income).startsWith("100"));

        // The click is not followed into the new screen; Robolectric records the started intent,
        // and getNextStartedActivity hands it back.
        month.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberExpenseActivity.class.getName(), detail.getComponent().getClassName());
        // The title uses the month without padding, e.g. the year followed by "年3月".
        assertEquals(now.get(Calendar.YEAR) + "年" + mon + "月", detail.getStringExtra("TITLE"));
    }
}
