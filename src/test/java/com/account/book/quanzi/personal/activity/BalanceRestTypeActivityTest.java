/*
 * Checks that a day picked on the month-start wheel of a book's settings screen is saved to the
 * book. The test creates a book starting on day 1 and opens the wheel dialog. It scrolls the wheel
 * so the row for day 20 sits at the centre, then commits.
 */
package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.views.WheelView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A book's month start, chosen on the wheel of days (real font metrics, as on a device).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BalanceRestTypeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Resets the database so the book made here does not reach later tests.
        BookDBHelper.getInstance(context).resetDatabase();
    }

    @Test
    public void theDayCentredOnTheWheelStartsTheMonth() {
        BookDAOImpl bookDAO = new BookDAOImpl(context);
        BookEntity book = new BookEntity();
        book.setName("日常账本");
        book.setMonthFirstDay(1);
        bookDAO.createBook(book);
        BalanceRestTypeActivity screen = Robolectric.buildActivity(BalanceRestTypeActivity.class,
                new Intent(context, BalanceRestTypeActivity.class).putExtra("BOOK_ID", book.getUuid())).setup().get();

        screen.findViewById(R.id.monthFirstDay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out, so the wheel and its rows have real sizes before any
        // position is read.
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = dialog.findViewById(R.id.wheelView);
        // The wheel's first child holds the day rows; the row at index 20 is checked to read 20日
        // before it is used.
        TextView day = (TextView) ((ViewGroup) wheel.getChildAt(0)).getChildAt(20);
        assertEquals("20日", day.getText().toString());
        // Scrolls so the row's centre meets the wheel's centre: a row with top 800 and height 40
        // in a wheel 200 high gives 800 + 20 - 100 = 720.
        wheel.scrollTo(0, day.getTop() + day.getHeight() / 2 - wheel.getHeight() / 2);
        // The up event, and the second of idling after it, let the wheel finish its scroll
        // handling before commit reads the chosen day.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.commit).performClick();

        assertEquals(20, bookDAO.findBookById(book.getUuid()).getMonthFirstDay());
    }
}
