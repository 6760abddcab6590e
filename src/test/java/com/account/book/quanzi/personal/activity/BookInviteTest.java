package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The share screen fetching the book's invite link from the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookInviteTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(server.app).resetDatabase();
    }

    @Test
    public void inviteLinkIsReadyForASyncedBookAndRefusedForAnUnknownOne() {
        final String uuid = new DataDAO(server.app).createBook("家庭账本", 1).getUuid();
        new DataDAO(server.app).startNetworkSync();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new BookDAOImpl(server.app).findBookById(uuid).getSyncState() == 1;
            }
        });

        final BookShareActivity share = Robolectric.buildActivity(BookShareActivity.class,
                new Intent(server.app, BookShareActivity.class).putExtra("BOOK_ID", uuid)).setup().get();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowToast.reset();
                share.findViewById(R.id.invite_weixin).performClick();
                return ShadowToast.getTextOfLatestToast() == null;
            }
        });

        ShadowToast.reset();
        Robolectric.buildActivity(BookShareActivity.class,
                new Intent(server.app, BookShareActivity.class).putExtra("BOOK_ID", "no-such-book")).setup();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("账本不存在", ShadowToast.getTextOfLatestToast());
    }
}
