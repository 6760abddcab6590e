package com.account.book.quanzi.group;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.LoginResponse;
import com.account.book.quanzi.api.LoginWeixinRequest;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.group.api.GroupCreateRequest;
import com.account.book.quanzi.group.api.GroupDetailRequest;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.api.ProfileCreateRequest;
import com.account.book.quanzi.network.HttpUtil;
import com.account.book.quanzi.server.QuanZiServer;
import com.michael.corelib.internet.HostSetting;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The group tests' setting: the replacement server in this JVM, both HTTP stacks pointed at it,
 * and a user logged in through it (by WeChat, whose code stands for the account) as the login
 * screen leaves one: the login info and the token saved.
 */
public class GroupServerRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    public Application app;
    public LoginInfoDAO.LoginInfo user;

    @Override
    protected void before() throws Throwable {
        folder.create();
        int port = QuanZiServer.start(0, new File(folder.getRoot(), "server-data.json").getPath());
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        app = RuntimeEnvironment.getApplication();
        new HttpUtil.SingletonBuilder(app).setBaseUrl("https://api.example/").build2();
        user = login("wx-owner");
    }

    @Override
    protected void after() {
        QuanZiServer.stop();
        System.clearProperty(HostSetting.PROPERTY);
        folder.delete();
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

    /**
     * The group's detail from the server, kept in the app as the current book, as the group tab
     * leaves it after loading. The screen (built, not yet created) reaches the app's store.
     */
    public GroupDetailResponse.GroupData keep(Activity screen, String groupId) {
        GroupDetailResponse.GroupData data = send(new GroupDetailRequest(groupId)).groupDetailData;
        GroupDataDAO dao = forget(screen);
        dao.addGroupDataMainThread(data);
        dao.setCurrentGroupData(data);
        return data;
    }

    /**
     * The app's store of group books, emptied: it lives as long as the JVM, and each test's server
     * gives out the same ids again.
     */
    public static GroupDataDAO forget(Activity screen) {
        GroupDataDAO dao = dao(screen);
        dao.destroyAll();
        return dao;
    }

    public static GroupDataDAO dao(Activity screen) {
        return (GroupDataDAO) screen.getSystemService(GroupDataDAO.SERVICE_NAME);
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
