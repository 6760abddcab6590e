/*
 * Robolectric test of SearchExpenseActivity, which searches one book's records by a word in their
 * remark. setUp logs in "u1" and creates a book, and tearDown resets the database. record saves
 * expenses straight through ExpenseDAOImpl. The test types into the search field and reads the
 * count and the sums from text views. No looper idling follows setText, so the screen has to
 * update its results during the text change itself.
 */
package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Searching a book's records by a word of their remark: the count and the sums of what is found,
 * deleted records and other books left out.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchExpenseActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BookEntity book;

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
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * Each record gets a fresh random uuid so that saves never collide. Judging by the sums
     * asserted below, type 0 counts as spending (支出) and type 1 as income (收入).
     */
    private ExpenseEntity record(String bookUuid, int type, double cost, String remark) {
        ExpenseEntity expense = new ExpenseEntity();
        expense.setUuid(UUID.randomUUID().toString());
        expense.setBookUuid(bookUuid);
        expense.setType(type);
        expense.setAction(0);
        expense.setCost(cost);
        expense.setRemark(remark);
        expense.setCreateTime(System.currentTimeMillis());
        new ExpenseDAOImpl(context).saveExpense(expense);
        // Returned so that a caller can soft-delete the saved record.
        return expense;
    }

    private static String text(SearchExpenseActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void searchFindsTheBooksLiveRecordsByRemark() {
        // Five records are saved, four of them with "午饭" in the remark. Only the live ones in this
        // book match: 25 spent and 40 received, giving a count of 2.
        record(book.getUuid(), 0, 25, "#午饭#");
        record(book.getUuid(), 1, 40, "午饭报销");
        record(book.getUuid(), 0, 30, "打车");
        ExpenseDAOImpl expenseDAO = new ExpenseDAOImpl(context);
        // This record still matches the word, but it is soft-deleted and must be left out, so its
        // 99 never reaches the spending sum.
        expenseDAO.softDeleteExpense(record(book.getUuid(), 0, 99, "午饭"));
        // Saved in a second book, so its 7 must not appear in this book's results.
        record(new DataDAO(context).createBook("旅行", 6).getUuid(), 0, 7, "午饭");

        Intent intent = new Intent(context, SearchExpenseActivity.class);
        intent.putExtra("BOOK_ID", book.getUuid());
        SearchExpenseActivity screen = Robolectric.buildActivity(SearchExpenseActivity.class, intent).setup().get();
        EditText search = screen.findViewById(R.id.searchContent);
        search.setText("午饭");

        assertEquals("共2笔", text(screen, R.id.tv_all_order));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.orderLayout).getVisibility());
        // startsWith leaves the fraction digits and formatting after the amount unchecked.
        assertEquals(true, text(screen, R.id.tv_all_outcome).startsWith("支出25"));
        assertEquals(true, text(screen, R.id.tv_all_income).startsWith("收入40"));

        // With no matching record, the empty view shows and the summary row hides.
        search.setText("电影");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noContent).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.orderLayout).getVisibility());
    }
}
