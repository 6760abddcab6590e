/*
 * Drives DataDAO's network sync and the first-download screen against the server run by
 * GroupServerRule, polling local state until the background work lands. One test uploads a new
 * book, then wipes the local database and checks that the same user's next sync only queues the
 * book. Another uploads a book with an expense and restores both through InitPersonalDataActivity.
 * The last restarts the server on a hand-written data file that holds more expenses than one page,
 * so the download must follow its cursor. Every test wipes the database afterwards.
 */
package com.account.book.quanzi.personal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.account.book.quanzi.controller.NewBookModel;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.api.PersonalBookCategoriesRequest;
import com.account.book.quanzi.personal.api.PersonalBooksRequest;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.activity.InitPersonalDataActivity;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.personal.database.entity.BookEntity;

import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.network.HttpUtil;
import com.account.book.quanzi.server.QuanZiServer;
import com.michael.corelib.internet.HostSetting;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * DataDAO's sync of the personal books against the replacement server in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSyncTest {

    /**
     * Provides the app context and the send, syncBook and waitFor helpers used below.
     */
    @Rule
    public GroupServerRule server = new GroupServerRule();
    /**
     * Holds the hand-written server data file of the paging test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(server.app).resetDatabase();
    }

    @Test
    public void bookMadeHereReachesTheServerAndOtherDevicesQueueIt() {
        final String uuid = new DataDAO(server.app).createBook("家庭账本", 1).getUuid();
        final BookDAOImpl books = new BookDAOImpl(server.app);

        // The sync runs in the background, so the test polls until the book shows sync state 1 and
        // revision "1".
        new DataDAO(server.app).startNetworkSync();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BookEntity book = books.findBookById(uuid);
                return book.getSyncState() == 1 && "1".equals(book.getDataRevision());
            }
        });

        // Asking the server directly proves the upload: one book with that name, and 18
        // categories, the 13 expense and 5 income presets of a type 1 book.
        BookEntity[] onServer = server.send(new PersonalBooksRequest()).getBookEntities();
        assertEquals(1, onServer.length);
        assertEquals("家庭账本", onServer[0].getName());
        assertEquals(18, server.send(new PersonalBookCategoriesRequest(uuid)).getCategoryEntities().length);

        // Another device of the same user, with no books yet, learns of the book and queues it.
        BookDBHelper.getInstance(server.app).resetDatabase();
        // On this sync the server's book lands among NewBookModel's uuids but not in the book
        // table, which stays empty even when deleted rows are counted.
        new DataDAO(server.app).startNetworkSync();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new NewBookModel(server.app).getBookUuids().contains(uuid);
            }
        });
        assertTrue(new BookDAOImpl(server.app).listAllIncludingDeleted().isEmpty());
    }

    @Test
    public void firstDownloadOnANewDeviceBringsTheBookBack() {
        final String uuid = new DataDAO(server.app).createBook("旅行", 3).getUuid();
        ExpenseEntity expense = new ExpenseEntity();
        expense.setUuid("e-1");
        expense.setBookUuid(uuid);
        expense.setCost(42.5);
        expense.setRemark("午饭");
        expense.setCreateTime(System.currentTimeMillis());
        new ExpenseDAOImpl(server.app).saveExpense(expense);
        // syncBook pushes the book and its expense to the server before the local copy is wiped.
        server.syncBook(uuid);

        // Counted before the wipe, to compare with what the download brings back.
        int categories = new CategoryDAOImpl(server.app).getByBookAndType(uuid, 0).size();
        BookDBHelper.getInstance(server.app).resetDatabase();
        // Setting up the activity starts the first download; isInitPersonalSuccess turns true once
        // it has finished.
        Robolectric.buildActivity(InitPersonalDataActivity.class).setup();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharedPreferencesUtils.getInstance(server.app).isInitPersonalSuccess();
            }
        });
        assertEquals("旅行", new BookDAOImpl(server.app).findBookById(uuid).getName());
        assertEquals(categories, new CategoryDAOImpl(server.app).getByBookAndType(uuid, 0).size());
        assertEquals("午饭", new ExpenseDAOImpl(server.app).getById("e-1").getRemark());
    }

    @Test
    public void firstDownloadFollowsTheCursorPastOnePage() throws Exception {
        // A book of user 7 with 501 expenses, one more than a page, as the data file keeps it.
        StringBuilder expenses = new StringBuilder();
        // Builds 501 entries, e-0 to e-500, separated by commas with none before the first; each
        // is keyed by its uuid and holds a revision and its JSON.
        for (int i = 0; i < 501; i++) {
            expenses.append(i == 0 ? "" : ",").append("\"e-").append(i).append("\":{\"revision\":1,\"json\":{\"uuid\":\"e-")
                    .append(i).append("\",\"bookUuid\":\"b-7\",\"cost\":1,\"type\":0,\"status\":0,\"cts\":1}}");
        }
        // The rule's server is stopped so a new one can be started on this file; port 0 lets the
        // system pick a free port.
        QuanZiServer.stop();
        File data = new File(folder.getRoot(), "server-data.json");
        Files.write(data.toPath(), ("{\"users\":{\"7\":{\"id\":\"7\",\"name\":\"小明\"}},\"tokens\":{\"tok-7\":\"7\"},"
                + "\"personal\":{\"books\":{\"b-7\":{\"ownerId\":\"7\",\"revision\":1,"
                + "\"detail\":{\"revision\":1,\"json\":{\"uuid\":\"b-7\",\"name\":\"家\",\"type\":1,\"status\":0}},"
                + "\"expenses\":{" + expenses + "}}}}}").getBytes(StandardCharsets.UTF_8));
        int port = QuanZiServer.start(0, data.getPath());
        // The host property points the app at the newly started server.
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        new HttpUtil.SingletonBuilder(server.app).setBaseUrl("https://api.example/").build();
        // The login id and token match user 7 and token tok-7 in the data file, the owner of book
        // b-7.
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "7";
        info.name = "小明";
        new LoginInfoDAO(server.app).writeLoginInfo(info);
        SettingManager.getInstance().setProperty(SettingManager.KEY_TOKEN, "tok-7");
        BookDBHelper.getInstance(server.app).resetDatabase();

        Robolectric.buildActivity(InitPersonalDataActivity.class).setup();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharedPreferencesUtils.getInstance(server.app).isInitPersonalSuccess();
            }
        });
        // The 501 expenses do not fit in one page, so finding both e-0 and e-500 shows the
        // download went on past the first page.
        assertEquals("e-0", new ExpenseDAOImpl(server.app).getById("e-0").getUuid());
        assertEquals("e-500", new ExpenseDAOImpl(server.app).getById("e-500").getUuid());
    }
}
