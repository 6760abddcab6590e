/*
 * Each test drives real screens built by Robolectric. type() fills in fields, clicks go to
 * buttons, and next() or nextIntent() waits for the next started Intent and builds the screen it
 * names. GroupServerRule supplies the application, one-time codes via code(), direct requests via
 * send(), and syncBook(). Results are checked in the stored LoginInfo, the SettingManager token,
 * shared preferences, the local book database and the profile the server returns. Only the version
 * test starts its own QuanZiServer and points HostSetting.PROPERTY at it.
 */
package com.account.book.quanzi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.account.book.quanzi.EventBusEvent.ExitEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.LoginRequest;
import com.account.book.quanzi.api.LoginResponse;
import com.account.book.quanzi.api.MyProfileRequest;
import com.account.book.quanzi.api.MyProfileResponse;
import com.account.book.quanzi.api.SendCodeRequest;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.server.QuanZiServer;
import com.account.book.quanzi.tourist.LoginDialog;
import com.account.book.quanzi.tourist.SelectBookTypeActivity;
import com.account.book.quanzi.views.DownloadDialog;
import com.michael.corelib.internet.HostSetting;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Logging in from the login screen against the replacement server: by a code sent to a new
 * number (then the new user's name and gender), by WeChat (not installed here), a tourist
 * binding a number later through the login dialog, and a number whose books are on the server
 * getting them back on a second device.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void codeLogsInANewNumberWhichThenNamesItself() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // WeChat is not installed here: its button sends nothing and opens nothing.
        login.findViewById(R.id.wx_login).performClick();
        idle();
        // peek leaves any intent in the queue. A null here means the click started nothing.
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.phone_input, "13900001234");
        // The send-code click comes first. The code is then read from the server and typed in, as
        // a user would do.
        login.findViewById(R.id.get_phone_token_btn).performClick();
        type(login, R.id.phone_token, server.code("13900001234"));
        login.findViewById(R.id.phone_token_commit).performClick();

        // The completion screen is started from the application context, so the application's
        // shadow is watched, not the login screen's.
        CompletePersonalMesActivity complete = next(shadowOf(server.app), CompletePersonalMesActivity.class);
        LoginInfoDAO.LoginInfo user = new LoginInfoDAO(server.app).getLoginInfo();
        assertEquals("13900001234", user.mobile);
        assertTrue(user.register);
        // The token saved with the login must also be the one SettingManager holds, since both are
        // read elsewhere.
        assertEquals(user.token, SettingManager.getInstance().getProperty(SettingManager.KEY_TOKEN));
        assertEquals("13900001234", login.getSharedPreferences().getString("USER_MOBILE", null));

        type(complete, R.id.et_nickname, "小明");
        // The women icon is what gives sex 2, which the server's profile is checked for at the
        // end.
        complete.findViewById(R.id.iv_personal_mes_women).performClick();
        // ButterKnife takes the next click only after the main looper has run.
        idle();
        complete.findViewById(R.id.btn_complete).performClick();
        // This waits for the completion reply to start the next screen. Only after that is the
        // register flag expected to be cleared.
        Intent home = nextIntent(complete);
        assertNotNull(home.getComponent());
        assertFalse(new LoginInfoDAO(server.app).getLoginInfo().register);
        MyProfileResponse profile = server.send(new MyProfileRequest());
        assertEquals("小明", profile.data.name);
        assertEquals(2, profile.data.sex);
    }

    @Test
    public void completingTwiceMakesOnePersonalBook() {
        // The screen is built directly, without any login first. Only the two clicks on complete
        // are being tested.
        CompletePersonalMesActivity complete = Robolectric.buildActivity(CompletePersonalMesActivity.class).setup().get();
        type(complete, R.id.et_nickname, "小红");
        complete.findViewById(R.id.btn_complete).performClick();
        // The looper runs between the two clicks, so the first click's work is done before the
        // second one starts.
        idle();
        complete.findViewById(R.id.btn_complete).performClick();
        nextIntent(complete);
        // Books are counted by the name made from the nickname plus "个人账本", so books with other
        // names do not count.
        int books = 0;
        for (BookEntity book : new BookDAOImpl(server.app).getAll()) {
            books += "小红个人账本".equals(book.getName()) ? 1 : 0;
        }
        assertEquals(1, books);
    }

    @Test
    public void aServerVersionWithOneMorePartIsOfferedOnTheLoginScreen() throws IOException {
        // The server lists a release one part longer than the app's own version, on Wi-Fi.
        String local = SettingManager.getInstance().getProperty(SettingManager.KEY_VERSION);
        // A separate data file feeds a new QuanZiServer. start(0, ...) returns the port it listens
        // on, and that port becomes the host the app's requests go to.
        File data = File.createTempFile("server-data", ".json");
        data.deleteOnExit();
        // For example, if the app's version is "2.3", the server lists "2.3.1".
        Files.write(data.toPath(), ("{\"releases\":[{\"versionName\":\"" + local + ".1\"}]}").getBytes("UTF-8"));
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + QuanZiServer.start(0, data.getPath()) + "/");
        // The shadow connectivity manager reports a connected Wi-Fi network as the active one.
        shadowOf((ConnectivityManager) server.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A fresh process: no version check left running by an earlier test.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getStaticField(BaseActivity.class, "UPDATE_CHECK_ACTION"), "cancelCheck");

        // Building the login screen is what starts the check. The test waits until the newest
        // dialog is a DownloadDialog that is showing.
        Robolectric.buildActivity(LoginActivity.class).setup();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DownloadDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void touristBindsANumberLaterAndKeepsItsAccount() throws InterruptedException {
        // An empty Intent is enough. Picking the first grid item and pressing begin creates the
        // tourist login read below.
        SelectBookTypeActivity select = Robolectric.buildActivity(SelectBookTypeActivity.class, new Intent()).setup().get();
        ((GridView) select.findViewById(R.id.book_type_gridview)).performItemClick(null, 0, 0);
        select.findViewById(R.id.begin).performClick();
        nextIntent(select);
        final LoginInfoDAO.LoginInfo tourist = new LoginInfoDAO(server.app).getLoginInfo();
        assertEquals(LoginInfoDAO.TOURIST, tourist.scope);

        LoginDialog dialog = new LoginDialog(select, "test");
        dialog.show();
        dialog.findViewById(R.id.phone_login).performClick();
        // The dialog's phone button starts the login screen from the book-type screen, so that
        // screen's shadow is followed.
        LoginActivity login = next(shadowOf(select), LoginActivity.class);
        type(login, R.id.phone_input, "13900005678");
        login.findViewById(R.id.get_phone_token_btn).performClick();
        type(login, R.id.phone_token, server.code("13900005678"));
        login.findViewById(R.id.phone_token_commit).performClick();

        next(shadowOf(server.app), CompletePersonalMesActivity.class);
        LoginInfoDAO.LoginInfo bound = new LoginInfoDAO(server.app).getLoginInfo();
        // Binding keeps the tourist's id and changes scope to 0. The server's profile then holds
        // the new number.
        assertEquals(tourist.id, bound.id);
        assertEquals("13900005678", bound.mobile);
        assertEquals(0, bound.scope);
        assertEquals("13900005678", server.send(new MyProfileRequest()).data.mobile);
    }

    @Test
    public void secondLoginOnAFreshDatabaseGetsItsBookAndExpensesBack() {
        // The first device: the number's book with an expense, synced to the server.
        server.send(new SendCodeRequest("13900004321", 0));
        // The first device logs in through direct requests, not through the screens.
        LoginResponse first = server.send(new LoginRequest("13900004321", server.code("13900004321")));
        // Storing the login info and the token makes the book, the expense and the sync below
        // belong to this user.
        new LoginInfoDAO(server.app).writeLoginInfo(first.data);
        SettingManager.getInstance().setProperty(SettingManager.KEY_TOKEN, first.data.token);
        final String book = new DataDAO(server.app).createBook("家庭账本", 1).getUuid();
        ExpenseEntity expense = new ExpenseEntity();
        expense.setUuid("e-1");
        expense.setBookUuid(book);
        // Checked later, with a tolerance of 0.001.
        expense.setCost(42.5);
        expense.setCreateTime(System.currentTimeMillis());
        new ExpenseDAOImpl(server.app).saveExpense(expense);
        server.syncBook(book);

        // The second device: the login empties the database, then the download fills it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_input, "13900004321");
        login.findViewById(R.id.get_phone_token_btn).performClick();
        type(login, R.id.phone_token, server.code("13900004321"));
        login.findViewById(R.id.phone_token_commit).performClick();
        // The chain is login, then the upgrade screen, then the data download, then home. Each
        // step is awaited before the next screen is built.
        DataBaseUpgradeActivity upgrade = next(shadowOf(login), DataBaseUpgradeActivity.class);
        InitPersonalDataActivity download = next(shadowOf(upgrade), InitPersonalDataActivity.class);
        assertEquals(HomeActivity.class.getName(), nextIntent(download).getComponent().getClassName());
        assertEquals("家庭账本", new BookDAOImpl(server.app).findBookById(book).getName());
        // The downloaded book's first member is the user from the first login.
        assertEquals(first.data.id, new MemberDAOImpl(server.app).getByBook(book).get(0).getUserId());
        assertEquals(42.5, new ExpenseDAOImpl(server.app).getById("e-1").getCost(), 0.001);
    }

    @Test
    public void loggingOutFromTheProfileClearsTheLoginAndReturnsToTheLoginScreen() throws InterruptedException {
        // The flag is set first, so the logout clearing it can be seen.
        context().getSharedPreferences("app_preference", android.content.Context.MODE_PRIVATE).edit().putBoolean("GESTURE_PASSWORD", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // The home screen lays out its pages and its profile reply rewrites the login: let both
        // happen first, as on a device.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Logout is tried only once some subscriber for ExitEvent is registered.
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(ExitEvent.class));
        // The empty body is intended. The loop condition itself takes each queued intent until
        // none are left.
        while (shadowOf(profile).getNextStartedActivity() != null) {
            // Screens started while loading are not part of this.
        }
        profile.findViewById(R.id.exit_setting).performClick();
        // Only a showing dialog with the logout title has its commit button clicked. Other dialogs
        // are left alone.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
            if (dialog.isShowing() && title != null && "确定退出当前账户吗".equals(title.getText().toString())) {
                dialog.findViewById(R.id.commit).performClick();
            }
        }
        idle();

        assertFalse(context().getSharedPreferences("app_preference", android.content.Context.MODE_PRIVATE).getBoolean("GESTURE_PASSWORD", false));
        // The login as the screens read it (the app's own DAO service).
        assertNull(home.getLoginInfoDAO().getLoginInfo());
        boolean loginOpened = false;
        // This drains every intent the home screen started. The check passes if any of them, in
        // any position, targets LoginActivity.
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            loginOpened |= next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(loginOpened);
    }

    private android.content.Context context() {
        return server.app;
    }

    private static void idle() {
        // Runs every main-looper task that is ready now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idling after setting the text lets any work posted in response to the change run before
        // the next step.
        idle();
    }

    /** The next screen started, waiting for the server's reply. */
    private static Intent nextIntent(final Activity from) {
        return nextIntent(shadowOf(from));
    }

    /**
     * The shadow must be a ShadowApplication or a ShadowActivity; any other object fails the cast.
     * The wait uses peek, so nothing is consumed until the final call takes the intent.
     */
    private static Intent nextIntent(final Object shadow) {
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return peek(shadow) != null;
            }
        });
        return shadow instanceof ShadowApplication ? ((ShadowApplication) shadow).getNextStartedActivity()
                : ((org.robolectric.shadows.ShadowActivity) shadow).getNextStartedActivity();
    }

    private static Intent peek(Object shadow) {
        return shadow instanceof ShadowApplication ? ((ShadowApplication) shadow).peekNextStartedActivity()
                : ((org.robolectric.shadows.ShadowActivity) shadow).peekNextStartedActivity();
    }

    /**
     * The assertion message is the intent itself. The screen is built from that intent so its
     * extras reach it, and the looper is idled before it is returned.
     */
    private static <T extends Activity> T next(Object shadow, Class<T> type) {
        Intent intent = nextIntent(shadow);
        assertEquals(String.valueOf(intent), type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
