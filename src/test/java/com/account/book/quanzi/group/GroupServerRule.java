package com.account.book.quanzi.group;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.account.book.quanzi.R;

import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.LoginResponse;
import com.account.book.quanzi.api.LoginWeixinRequest;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.dao.CurrenciesManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.group.api.ExpenseCreateRequest;
import com.account.book.quanzi.group.api.GroupCreateRequest;
import com.account.book.quanzi.group.api.GroupDetailRequest;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.api.ProfileCreateRequest;
import com.account.book.quanzi.network.HttpUtil;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.server.QuanZiServer;
import com.account.book.quanzi.utils.DateUtils;
import com.michael.corelib.internet.HostSetting;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The group tests' setting: the replacement server in this JVM, both HTTP stacks pointed at it,
 * and a user logged in through it (by WeChat, whose code stands for the account) as the login
 * screen leaves one: the login info and the token saved.
 */
public class GroupServerRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    /** What the server printed while the rule ran: it prints the codes it sends there. */
    public final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream stdout;
    public Application app;
    public LoginInfoDAO.LoginInfo user;

    @Override
    protected void before() throws Throwable {
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                log.write(b);
                stdout.write(b);
            }
        }, true));
        folder.create();
        int port = QuanZiServer.start(0, new File(folder.getRoot(), "server-data.json").getPath());
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        app = RuntimeEnvironment.getApplication();
        new HttpUtil.SingletonBuilder(app).setBaseUrl("https://api.example/").build();
        user = login("wx-owner");
    }

    @Override
    protected void after() {
        QuanZiServer.stop();
        System.clearProperty(HostSetting.PROPERTY);
        folder.delete();
        System.setOut(stdout);
    }

    /** The code the server last printed for the number; the next one asked for is a new one. */
    public String code(final String mobile) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return log.toString().contains("code for " + mobile + ": ");
            }
        });
        Matcher m = Pattern.compile("code for " + mobile + ": (\\d+)").matcher(log.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        log.reset();
        return code;
    }

    /** Logs in as the WeChat account and makes it the app's user. */
    public LoginInfoDAO.LoginInfo login(String weixinCode) {
        LoginResponse login = send(new LoginWeixinRequest(weixinCode));
        assertNull(login.error);
        new LoginInfoDAO(app).writeLoginInfo(login.data);
        SettingManager.getInstance().setProperty(SettingManager.KEY_TOKEN, login.data.token);
        return login.data;
    }

    /** A group book made on the server with the user and the named members; its id. */
    public String group(String name, String... members) {
        String id = send(new GroupCreateRequest(name, 2)).groupDetailData.id;
        for (String member : members) {
            ProfileCreateRequest.Person person = new ProfileCreateRequest.Person();
            person.name = member;
            send(new ProfileCreateRequest(id, person));
        }
        return id;
    }

    /** An expense of cost in the base currency that the user paid and all members share evenly; its id. */
    public String expense(String groupId, double cost) {
        GroupDetailResponse.GroupMember[] members = send(new GroupDetailRequest(groupId)).groupDetailData.members;
        List<ExpenseCreateRequest.ExpensePeople> payers = new ArrayList<ExpenseCreateRequest.ExpensePeople>();
        List<ExpenseCreateRequest.ExpensePeople> costers = new ArrayList<ExpenseCreateRequest.ExpensePeople>();
        for (GroupDetailResponse.GroupMember member : members) {
            if (user.id.equals(member.userid)) {
                payers.add(new ExpenseCreateRequest.ExpensePeople(member.id, cost));
            }
            costers.add(new ExpenseCreateRequest.ExpensePeople(member.id, cost / members.length));
        }
        return send(new ExpenseCreateRequest(cost, groupId, "晚饭", payers, costers, 0, 0, null,
                DateUtils.formatDateTime(System.currentTimeMillis()))).data.id;
    }

    /**
     * The group's detail from the server, kept in the app as the current book, as the group tab
     * leaves it after loading. The screen (built, not yet created) reaches the app's store.
     */
    public GroupDetailResponse.GroupData keep(Activity screen, String groupId) {
        GroupDetailResponse.GroupData data = send(new GroupDetailRequest(groupId)).groupDetailData;
        GroupDataDAO dao = forget(screen);
        dao.addGroupDataMainThread(data);
        dao.setCurrentGroupData(data);
        // The book's currency for new expenses, as making the book sets it.
        CurrenciesManager.getCurrenciesManager(screen).writeCurrency(data.baseCurrency, data.id);
        return data;
    }

    /**
     * The app's store of group books, loaded and emptied: it lives as long as the JVM, and each
     * test's server gives out the same ids again.
     */
    public static GroupDataDAO forget(Activity screen) {
        GroupDataDAO dao = dao(screen);
        if (!dao.isLoadingOver()) {
            final AtomicBoolean over = new AtomicBoolean();
            GroupDataDAO.OnLoadingListener listener = new GroupDataDAO.OnLoadingListener() {
                @Override
                public void onLoadGroupDataOver() {
                    over.set(true);
                }
            };
            dao.setOnLoadingListener(listener);
            dao.startLoading();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return over.get();
                }
            });
        }
        for (Object id : new ArrayList<Object>(dao.getGroupMetaDataMap().keySet())) {
            GroupDetailResponse.GroupData data = dao.findGroupDataByGroupId((String) id);
            if (data != null) {
                dao.deleteGroupDataMainThread(data);
            } else {
                dao.deleteGroupMetaData((String) id);
            }
        }
        return dao;
    }

    public static GroupDataDAO dao(Activity screen) {
        return (GroupDataDAO) screen.getSystemService(GroupDataDAO.SERVICE_NAME);
    }

    /** Runs the app's sync and waits until the personal book is synced. */
    public void syncBook(final String bookUuid) {
        new DataDAO(app).startNetworkSync();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new BookDAOImpl(app).findBookById(bookUuid).getSyncState() == 1;
            }
        });
    }

    /** Sends a request through the app's HTTP library and returns its reply, which must be no error. */
    public <T> T send(RequestBase<T> request) {
        T response = reply(request);
        if (response instanceof QuanZiResponseBase) {
            assertNull(String.valueOf(((QuanZiResponseBase) response).error), ((QuanZiResponseBase) response).error);
        }
        return response;
    }

    /** Sends a request through the app's HTTP library and returns its reply. */
    public <T> T reply(RequestBase<T> request) {
        final AtomicReference<Object> result = new AtomicReference<Object>();
        InternetClient.getInstance(app).sendRequest(request, new InternetClient.NetworkCallback<T>() {
            @Override
            public void onSuccess(RequestBase<T> request, T response) {
                result.set(response);
            }

            @Override
            public void onFailed(RequestBase<T> request) {
                result.set("failed");
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        assertTrue("request failed", !"failed".equals(result.get()));
        @SuppressWarnings("unchecked")
        T response = (T) result.get();
        return response;
    }

    /** Clicks the commit button of the dialog shown last, after typing text into its box if it has one. */
    public static void confirmDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        }
        dialog.findViewById(R.id.commit).performClick();
    }

    /** Runs the main looper until what the screen posts, and posts in turn, has run. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (replies come from the server's thread). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
