/*
 * Checks that the home screen uploads the locally stored book order and fetches it back when none
 * is stored locally. The order lives under "book_order" in the "app_preference" shared
 * preferences. The test writes it, starts HomeActivity, and polls the server with
 * ExpenseBookOrderRequestGET until the server holds "b2,b1". It then removes the local value,
 * starts a second HomeActivity, and polls the preferences until the server's order has been
 * written back. tearDown resets the book database after each test.
 */
package com.account.book.quanzi.home;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.account.book.quanzi.api.ExpenseBookOrderRequestGET;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.database.BookDBHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The book order the home screen sends and, on a device without one, fetches back.
 */
@RunWith(RobolectricTestRunner.class)
public class BookOrderTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(server.app).resetDatabase();
    }

    @Test
    public void homeScreenKeepsTheBookOrderOnTheServer() {
        final SharedPreferences preferences = server.app.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        // commit writes synchronously, so the order is stored before the activity reads it.
        preferences.edit().putString("book_order", "b2,b1").commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the server itself rather than the app, because the upload finishes in the
                // background after setup returns.
                return "b2,b1".equals(server.send(new ExpenseBookOrderRequestGET()).data.bookOrder);
            }
        });

        // Another device of the user, with no order yet, takes the server's.
        preferences.edit().remove("book_order").commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The local value appears again only when the second screen writes the order it
                // fetched; nothing else in the test puts "b2,b1" back.
                return "b2,b1".equals(preferences.getString("book_order", null));
            }
        });
    }
}
