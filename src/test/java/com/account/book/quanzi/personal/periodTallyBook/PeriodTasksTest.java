/*
 * Checks recurring entries of a personal book against a QuanZiServer restarted on a hand-written
 * data file. vipServer writes users 7 and 8, their tokens and an optional personal section. It
 * then starts the server, sets the host property, rebuilds the HttpUtil singleton for the rule's
 * app and logs in user 7 with token tok-7. Tasks are created through the rule's reply call, and
 * the token is then switched to test the refusal. Background results are awaited with
 * GroupServerRule.waitFor. The second test syncs the book so that a run already due arrives as an
 * expense.
 */
package com.account.book.quanzi.personal.periodTallyBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.CommonResponse;
import com.account.book.quanzi.api.PeriodCreateRequest;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.network.HttpUtil;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.server.ApiException;
import com.account.book.quanzi.server.QuanZiServer;
import com.michael.corelib.internet.HostSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Recurring entries of a personal book: made by a VIP member, listed on the recurring entry
 * screen, refused to a member without VIP; a run that fell due comes into the book by sync.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodTasksTest {

    /**
     * The rule supplies the application used here and the reply, syncBook and waitFor helpers.
     */
    @Rule
    public GroupServerRule server = new GroupServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The server restarted on a data file with user 7 (VIP for ten more days, logged in here)
     * and user 8, and the given personal part.
     */
    private void vipServer(String personal) throws Exception {
        // The server is stopped before being started again on the file written just below.
        QuanZiServer.stop();
        File data = new File(folder.getRoot(), "server-data.json");
        // The VIP end is ten days ahead, stored as a string of milliseconds.
        long vipEnd = System.currentTimeMillis() + 10L * DateUtils.DAY_IN_MILLIS;
        // The personal argument is pasted before the closing brace, so it must be empty or begin
        // with a comma.
        Files.write(data.toPath(), ("{\"users\":{\"7\":{\"id\":\"7\",\"name\":\"小明\",\"vipState\":1,\"vipExpireTime\":\"" + vipEnd + "\"},"
                + "\"8\":{\"id\":\"8\",\"name\":\"小红\"}},\"tokens\":{\"tok-7\":\"7\",\"tok-8\":\"8\"}" + personal + "}")
                .getBytes(StandardCharsets.UTF_8));
        int port = QuanZiServer.start(0, data.getPath());
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        new HttpUtil.SingletonBuilder(server.app).setBaseUrl("https://api.example/").build();
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "7";
        info.name = "小明";
        new LoginInfoDAO(server.app).writeLoginInfo(info);
        // tok-7 maps to user 7 in the file's tokens map, matching the login written above.
        SettingManager.getInstance().setProperty(SettingManager.KEY_TOKEN, "tok-7");
    }

    @Test
    public void vipMemberMakesATaskTheListShowsAndOthersAreRefused() throws Exception {
        // Book b-7 of user 7, with user 8 as a member, as the data file keeps them.
        vipServer(",\"personal\":{\"books\":{\"b-7\":{\"ownerId\":\"7\",\"revision\":1,"
                + "\"detail\":{\"revision\":1,\"json\":{\"uuid\":\"b-7\",\"name\":\"家\",\"status\":0}},"
                + "\"members\":{\"8\":{\"revision\":1,\"json\":{\"userId\":\"8\",\"bookUuid\":\"b-7\",\"status\":0}}}}}}");

        // The start is one day ahead, so no run is due yet; the task only has to be listed.
        long start = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
        // A null error means the server accepted the task.
        assertNull(server.reply(task("b-7", start)).error);
        final ListView list = (ListView) Robolectric.buildActivity(PeriodAccountActivity.class,
                new Intent(server.app, PeriodAccountActivity.class).putExtra("BOOK_ID", "b-7")).setup().get()
                .findViewById(R.id.period_list);
        // The list fills asynchronously, so the check waits until an adapter exists and holds
        // exactly one task.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });

        // tok-8 maps to user 8, a member of b-7 with no VIP fields in the file; the same request
        // is then refused as FORBIDDEN.
        SettingManager.getInstance().setProperty(SettingManager.KEY_TOKEN, "tok-8");
        assertEquals(ApiException.FORBIDDEN, server.reply(task("b-7", start)).error.code);
    }

    @Test
    public void aTaskThatFellDueYesterdayShowsInTheBookAfterSync() throws Exception {
        vipServer("");
        // The book is created locally and synced first, so the server knows it before a task
        // refers to it.
        final String book = new DataDAO(server.app).createBook("家", 1).getUuid();
        server.syncBook(book);
        // A start one day back makes the first run already due when the sync runs.
        long start = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
        assertNull(server.reply(task(book, start)).error);

        // The sync runs in the background, so the test waits until the book's first page of
        // expenses is no longer empty.
        new DataDAO(server.app).startNetworkSync();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !new ExpenseDAOImpl(server.app).queryPageByBook(book, 0).isEmpty();
            }
        });
        List<ExpenseEntity> expenses = new ExpenseDAOImpl(server.app).queryPageByBook(book, 0);
        assertEquals(1, expenses.size());
        // The run keeps the task's 30 and its start time as the creation time.
        assertEquals(30, expenses.get(0).getCost(), 0.001);
        assertEquals(start, expenses.get(0).getCreateTime());
        // The expense's taskId parses as an int, and exactly one expense is stored for that task.
        assertEquals(1, new ExpenseDAOImpl(server.app).queryByTaskId(Integer.parseInt(expenses.get(0).getTaskId())).size());
    }

    private static PeriodCreateRequest task(String book, long start) {
        // Every task made here costs 30 with type 0 and repeat type 3, and ends 365 days after its
        // start; the account fields are empty strings.
        return new PeriodCreateRequest.Builder().setBookUuid(book).setCost(30f).setRepeatType(3)
                .setCategoryUuid("c-1").setCategoryName("房租").setCategoryIcon("2").setType(0)
                .setRemark("房租").setStartTime("" + start).setEndTime("" + (start + 365L * DateUtils.DAY_IN_MILLIS))
                .setAccountUuid("").setAccountName("").build();
    }
}
