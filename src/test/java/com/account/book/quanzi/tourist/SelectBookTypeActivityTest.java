/*
 * Starts the replacement server on a data file in a temporary folder, points the HostSetting
 * property at it, and builds the HttpUtil singleton before the screen is created. The test chooses
 * the third book-type tile, presses begin, and polls until the screen finishes. It then checks
 * that HomeActivity was started, that the stored login is a tourist with a token, and that the
 * database holds exactly one book of the chosen type created by that tourist. tearDown stops the
 * server, clears the host property and resets the shared database so later tests start empty.
 */
package com.account.book.quanzi.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.network.HttpUtil;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.server.QuanZiServer;
import com.michael.corelib.internet.HostSetting;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/**
 * A first start without an account: the user picks a book type and begins as a tourist; the
 * replacement server logs the tourist in and the chosen book is the one book kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectBookTypeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Taken from the Robolectric application when the test instance is built; the DAOs read
     * through it after the screen has finished.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // A fresh process: ButterKnife's click debouncing is re-enabled by a post that an earlier
        // test in this JVM may have left on a looper since reset.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // A new data file per test means each server starts with no users, so the tourist login
        // always creates a new one.
        int port = QuanZiServer.start(0, new File(folder.getRoot(), "server-data.json").getPath());
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        // The HttpUtil singleton is given a base URL of its own here, apart from the HostSetting
        // property set above.
        new HttpUtil.SingletonBuilder(RuntimeEnvironment.getApplication()).setBaseUrl("https://api.example/").build();
    }

    @After
    public void tearDown() {
        QuanZiServer.stop();
        System.clearProperty(HostSetting.PROPERTY);
        // Without the reset, the book made here would still be there for the next test and break
        // counts like books.size().
        BookDBHelper.getInstance(context).resetDatabase();
    }

    @Test
    public void beginningAsATouristKeepsTheChosenBookType() throws InterruptedException {
        SelectBookTypeActivity screen = Robolectric.buildActivity(SelectBookTypeActivity.class, new Intent()).setup().get();
        GridView types = screen.findViewById(R.id.book_type_gridview);
        // The third tile: a family book.
        types.performItemClick(null, 2, 2);
        // Pressing begin starts the tourist login against the server; the screen finishes only
        // after that work completes.
        screen.findViewById(R.id.begin).performClick();
        // Up to 100 rounds of 50 ms, about 5 s: each sleep lets background work run, each idle
        // runs what it posted to the main looper, and the loop stops early once the screen is
        // finishing.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The failure message is the latest toast's text, so a timeout shows what the screen last
        // reported.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), screen.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        LoginInfoDAO.LoginInfo tourist = new LoginInfoDAO(context).getLoginInfo();
        assertEquals("游客", tourist.name);
        assertNotNull(SettingManager.getInstance().getProperty(SettingManager.KEY_TOKEN));
        List<BookEntity> books = new DataDAO(context).getBooks();
        assertEquals(1, books.size());
        assertEquals("家庭", books.get(0).getName());
        // The tile at position 2 yields a book named 家庭 with type 3.
        assertEquals(3, books.get(0).getType());
        // The kept book's creator is the tourist account the server just logged in.
        assertEquals(tourist.id, books.get(0).getCreatorId());
    }
}
