/*
 * Robolectric test of CalendarActivity for one book. setUp logs in "u1", creates a book and takes
 * its first expense category; tearDown resets the database. record saves records at chosen times.
 * The test builds the screen and reads its private "expenses" list, first for today and then after
 * tapping days through tapDay, which clicks a day cell of CustomCalendarView.
 */
package com.account.book.quanzi.personal.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The calendar of a book: it opens on today's records, and a tapped day of the month shows that
 * day's records.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BookEntity book;
    private CategoryEntity food;

    @Before
    public void setUp() {
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "小明";
        new LoginInfoDAO(context).writeLoginInfo(info);
        book = new DataDAO(context).createBook("日常", 1);
        food = new CategoryDAOImpl(context).getByBookAndType(book.getUuid(), 0).get(0);
    }

    @After
    public void tearDown() {
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * Saves a food expense by "u1" at the given time, so placing it on a day only needs the time.
     */
    private void record(double cost, long time) {
        ExpenseEntity expense = new ExpenseEntity();
        expense.setUuid(UUID.randomUUID().toString());
        expense.setBookUuid(book.getUuid());
        expense.setCreatorId("u1");
        expense.setCreatorName("小明");
        expense.setCategoryUuid(food.getUuid());
        expense.setCategoryName(food.getName());
        expense.setType(0);
        expense.setCost(cost);
        expense.setCreateTime(time);
        new ExpenseDAOImpl(context).saveExpense(expense);
    }

    /**
     * The calendar's entries also hold cells outside the month, so a day number alone could match
     * two cells; isInMonth restricts the match to this month. The cell's position is clicked, and
     * nothing happens if no cell matches.
     */
    private static void tapDay(CustomCalendarView calendar, int day) {
        List<CalendarEntity> entries = ReflectionHelpers.getField(calendar, "entries");
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).isInMonth() && entries.get(i).getDay() == day) {
                calendar.calendarView.performItemClick(null, i, i);
                return;
            }
        }
    }

    @Test
    public void tappedDayShowsItsRecords() {
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        // Picks day 1, or day 2 when today is the 1st, so this day always differs from today and
        // stays in this month; noon keeps it well away from the day's edges.
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        other.set(Calendar.HOUR_OF_DAY, 12);
        Calendar empty = Calendar.getInstance();
        // Picks day 3, or day 4 when today is the 3rd, so it never matches today or the other day
        // (1 or 2) and holds no records.
        empty.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 3 ? 4 : 3);
        // Today gets two records (12 and 30), and the other day gets one (8).
        record(12, today.getTimeInMillis());
        record(30, today.getTimeInMillis());
        record(8, other.getTimeInMillis());

        Intent intent = new Intent(context, CalendarActivity.class);
        intent.putExtra("BOOK_ID", book.getUuid());
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        // Idling lets the screen finish loading today's records before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View emptyView = screen.findViewById(R.id.empty);
        assertEquals(View.GONE, emptyView.getVisibility());
        // The screen opens on today, so both of today's records are listed.
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(screen, "expenses")).size());

        CustomCalendarView calendar = screen.findViewById(R.id.customCalendar);
        tapDay(calendar, other.get(Calendar.DAY_OF_MONTH));
        assertEquals(View.GONE, emptyView.getVisibility());
        List<ExpenseEntity> shown = ReflectionHelpers.getField(screen, "expenses");
        assertEquals(1, shown.size());
        // The other day lists only its single record, with a cost of 8.
        assertEquals(8, shown.get(0).getCost(), 0.001);

        tapDay(calendar, empty.get(Calendar.DAY_OF_MONTH));
        // A day without records shows the empty view.
        assertEquals(View.VISIBLE, emptyView.getVisibility());
    }
}
