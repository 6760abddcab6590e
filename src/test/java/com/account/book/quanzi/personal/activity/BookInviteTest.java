/*
 * Checks the book sharing screens against the server that GroupServerRule sets up. A synced book
 * gets an invite link, while an unknown book id raises a toast. The QR code screen fills its image
 * once loading ends, and with the server stopped it shows a network error toast. Each book is
 * created locally and synced first, and the database is reset after every test.
 */
package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.server.QuanZiServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The share screen fetching the book's invite link from the replacement server, and the QR code
 * screen showing the link's QR code that the server draws.
 */
@RunWith(RobolectricTestRunner.class)
public class BookInviteTest {

    /**
     * Supplies the application (server.app) and syncBook, which the tests call to sync a local
     * book.
     */
    @Rule
    public GroupServerRule server = new GroupServerRule();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(server.app).resetDatabase();
    }

    @Test
    public void inviteLinkIsReadyForASyncedBookAndRefusedForAnUnknownOne() {
        String uuid = syncedBook();
        final BookShareActivity share = Robolectric.buildActivity(BookShareActivity.class,
                new Intent(server.app, BookShareActivity.class).putExtra("BOOK_ID", uuid)).setup().get();
        // The condition clears toasts and taps the invite button; it holds only when that tap
        // raises no toast.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowToast.reset();
                share.findViewById(R.id.invite_weixin).performClick();
                return ShadowToast.getTextOfLatestToast() == null;
            }
        });

        // Cleared so that a toast left by the first screen cannot satisfy the wait below.
        ShadowToast.reset();
        // No tap is made here: the screen itself must raise 账本不存在 for an id that has no book.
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

    @Test
    public void qrcodeScreenShowsTheInviteQrcode() {
        final BookQrcodeActivity screen = Robolectric.buildActivity(BookQrcodeActivity.class,
                new Intent(server.app, BookQrcodeActivity.class).putExtra("BOOK_ID", syncedBook())).setup().get();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A gone progress bar marks the end of loading, after which the image must hold a
                // drawable.
                return screen.findViewById(R.id.progressBar).getVisibility() == View.GONE;
            }
        });
        assertNotNull(((ImageView) screen.findViewById(R.id.qrcode_image)).getDrawable());
    }

    @Test
    public void qrcodeScreenSaysWhenTheInviteCannotBeFetched() {
        String uuid = syncedBook();
        // Stopping the server after the sync makes the screen's fetch fail, which must end in the
        // network error toast.
        QuanZiServer.stop();
        Robolectric.buildActivity(BookQrcodeActivity.class,
                new Intent(server.app, BookQrcodeActivity.class).putExtra("BOOK_ID", uuid)).setup();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A new book, synced to the server; its uuid. */
    private String syncedBook() {
        final String uuid = new DataDAO(server.app).createBook("家庭账本", 1).getUuid();
        server.syncBook(uuid);
        return uuid;
    }
}
