/*
 * Starts QuanZiServer in this JVM on a free port, backed by a JSON data file in a temporary
 * folder, and points the HostSetting system property at it so InternetClient's requests reach it.
 * stdout is teed into serverLog, and lastCode reads the newest sent code from there. send posts
 * one request and pumps the main looper until its callback fires. The first test covers a wrong
 * code, a correct code, reuse of a code, and the profile with and without a token. The second test
 * stops and restarts the server on the same data file and checks that the token and the user
 * survive.
 */
package com.account.book.quanzi.server;

import android.app.Application;
import android.os.Looper;

import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.LoginResponse;
import com.account.book.quanzi.api.LoginRequest;
import com.account.book.quanzi.api.MyProfileRequest;
import com.account.book.quanzi.api.MyProfileResponse;
import com.account.book.quanzi.api.SendCodeRequest;
import com.account.book.quanzi.api.SendCodeResponse;
import com.michael.corelib.internet.HostSetting;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login by a code sent to a mobile number, through the app's request classes and InternetClient,
 * against the replacement server started in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Both the code request and the login use this number, and lastCode matches it in the server's
     * output.
     */
    private static final String MOBILE = "13800000000";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private File dataFile;
    private PrintStream stdout;
    /**
     * Never cleared during a test, so it holds every line the server printed; lastCode relies on
     * the newest match coming last.
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();

    @Before
    public void setUp() throws IOException {
        // The server prints the codes it sends to stdout, where a tester reads them.
        stdout = System.out;
        // The tee keeps output visible on the real stdout while also recording it; autoflush is on
        // so each println reaches both at once.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                serverLog.write(b);
                stdout.write(b);
            }
        }, true));
        // The same path is passed on each start, which is what lets a restarted server read back
        // the users and tokens the previous one wrote.
        dataFile = new File(folder.getRoot(), "server-data.json");
        startServer();

        app = RuntimeEnvironment.getApplication();
        SettingManager settings = SettingManager.getInstance();
        // These SettingManager properties are set once, before the first request is sent.
        settings.setProperty(SettingManager.KEY_VERSION, "3.2.1");
        settings.setProperty(SettingManager.APP, "qz");
        settings.setProperty(SettingManager.KEY_CHANNEL, "test");
        settings.setProperty(SettingManager.KEY_DM, "Pixel");
        settings.setProperty(SettingManager.KEY_DEVICE_ID, "dev-1");
    }

    @After
    public void tearDown() {
        // The server is stopped and the host property cleared before stdout is restored, so
        // nothing the server prints while stopping is lost.
        QuanZiServer.stop();
        System.clearProperty(HostSetting.PROPERTY);
        System.setOut(stdout);
    }

    @Test
    public void sentCodeLogsInOnceAndTokenReadsProfile() {
        assertNull(send(new SendCodeRequest(MOBILE)).error);
        String code = lastCode();

        // Picks a code sure to differ from the real one: if the real code is 000000 it sends
        // 111111, otherwise 000000.
        LoginResponse wrong = send(new LoginRequest(MOBILE, code.equals("000000") ? "111111" : "000000"));
        assertEquals(ApiException.WRONG_CAPTCHA, wrong.error.code);

        LoginResponse login = send(new LoginRequest(MOBILE, code));
        assertNull(login.error);
        assertTrue(login.data.register);
        assertEquals(MOBILE, login.data.mobile);
        assertNotNull(login.data.token);

        // Sending the code that just worked is refused, so a code is accepted only once.
        assertEquals(ApiException.WRONG_CAPTCHA, send(new LoginRequest(MOBILE, code)).error.code);

        // Without a token the profile is refused as a lost login.
        assertEquals(ApiException.NOT_LOGGED_IN, send(new MyProfileRequest()).error.code);

        // Later requests read the token from SettingManager, which is why the same
        // MyProfileRequest now succeeds.
        SettingManager.getInstance().setProperty(SettingManager.KEY_TOKEN, login.data.token);
        MyProfileResponse profile = send(new MyProfileRequest());
        assertNull(profile.error);
        assertEquals(login.data.id, profile.data.id);
        assertEquals(MOBILE, profile.data.mobile);
        // The newly registered user's profile reports scope 0.
        assertEquals(0, profile.data.scope);
    }

    @Test
    public void loginOutlivesRestartThroughDataFile() throws IOException {
        send(new SendCodeRequest(MOBILE));
        LoginResponse login = send(new LoginRequest(MOBILE, lastCode()));
        SettingManager.getInstance().setProperty(SettingManager.KEY_TOKEN, login.data.token);

        // A restart on port 0 may land on a new port; startServer rewrites the host property to
        // match it.
        QuanZiServer.stop();
        startServer();

        MyProfileResponse profile = send(new MyProfileRequest());
        assertNull(profile.error);
        assertEquals(login.data.id, profile.data.id);

        // The same number logs in again as the same user, no longer a new one.
        send(new SendCodeRequest(MOBILE));
        LoginResponse again = send(new LoginRequest(MOBILE, lastCode()));
        assertEquals(login.data.id, again.data.id);
        // register is false this time: the number already belongs to the user stored in the data
        // file.
        assertTrue(!again.data.register);
    }

    private void startServer() throws IOException {
        // Port 0 asks for any free port; start returns the port actually bound.
        int port = QuanZiServer.start(0, dataFile.getPath());
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
    }

    private String lastCode() {
        // The loop keeps the last match: after two sends, a log holding "code for 13800000000:
        // 123456" and then "...: 654321" yields 654321.
        Matcher m = Pattern.compile("code for " + MOBILE + ": (\\d+)").matcher(serverLog.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no code in the server's log", code);
        return code;
    }

    private <T> T send(RequestBase<T> request) {
        // An AtomicReference carries the callback's value to the waiting loop; it holds Object so
        // the string "failed" can mark failure beside any response type.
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
        // A wall-clock limit of 10 s; on timeout result stays null and the "no callback" assertion
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Idling runs callbacks posted to the main looper, and the 10 ms sleep gives the
            // network work time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no callback", result.get());
        assertTrue("request failed", !"failed".equals(result.get()));
        @SuppressWarnings("unchecked")
        T response = (T) result.get();
        return response;
    }
}
