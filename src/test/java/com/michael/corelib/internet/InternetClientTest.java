/*
 * Starts a local HTTP server for each test and points the client's host at it through a system
 * property. It fills the settings that requests copy into their query string and headers. Each
 * test sends a real request of the app, polls until its callback runs, then checks what the server
 * received: method, path and query, Content-Type, token header and body. It also checks how the
 * reply was parsed or rejected. The handler runs on the server's thread and stores what it saw in
 * volatile fields, which the test thread reads after the callback.
 */
package com.michael.corelib.internet;

import android.app.Application;
import android.os.Looper;

import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.MobileSendCodeRequest;
import com.account.book.quanzi.api.MobileSendCodeResponse;
import com.account.book.quanzi.group.api.GroupStatisticsRequest;
import com.account.book.quanzi.group.api.GroupStatisticsResponse;
import com.michael.corelib.internet.core.RequestBase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests of the app sent through InternetClient to a small server on 127.0.0.1, reached through
 * the host setting.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetClientTest {

    /**
     * Created and started in setUp, stopped in tearDown.
     */
    private HttpServer server;
    private Application app;

    // What the server saw, and what it answers.
    private volatile String method;
    private volatile String uri;
    private volatile String contentType;
    private volatile String token;
    private volatile String body;
    /**
     * Status and body of the reply; each test sets replyBody before sending, since the handler
     * encodes it for every exchange.
     */
    private volatile int replyStatus = 200;
    private volatile String replyBody;

    @Before
    public void setUp() throws IOException {
        // Port 0 takes any free port; the real one is read from getAddress when the host string is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                method = exchange.getRequestMethod();
                // The raw forms keep percent-encoding, so the test can see the channel "test ch"
                // as "test%20ch".
                uri = exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
                contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                token = exchange.getRequestHeaders().getFirst("token");
                body = read(exchange.getRequestBody());
                byte[] reply = replyBody.getBytes("UTF-8");
                // The reply length is given up front and matches the encoded bytes written next.
                exchange.sendResponseHeaders(replyStatus, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        // The client's host comes from this property; tearDown clears it again.
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        // The app's settings, read by every request it builds.
        app = RuntimeEnvironment.getApplication();
        SettingManager settings = SettingManager.getInstance();
        // Each of these values appears in the expected query string, in a fixed order.
        settings.setProperty(SettingManager.KEY_VERSION, "3.2.1");
        settings.setProperty(SettingManager.APP, "qz");
        settings.setProperty(SettingManager.KEY_CHANNEL, "test ch");
        settings.setProperty(SettingManager.KEY_DM, "Pixel");
        // The application wrote the device id once; it is kept.
        deviceId = settings.getProperty(SettingManager.KEY_DEVICE_ID);
        // Expected back as the "token" request header.
        settings.setProperty(SettingManager.KEY_TOKEN, "tok-9");
    }

    /**
     * Filled in setUp by reading, not writing, so the expected query uses whatever id the
     * application stored.
     */
    private String deviceId;

    @After
    public void tearDown() {
        // Cleared so the property does not carry over to later tests in the same JVM.
        System.clearProperty(HostSetting.PROPERTY);
        server.stop(0);
    }

    @Test
    public void postSendsJsonBodyToFilledUrlAndParsesReply() {
        // An error body with status 200 still counts as success: the error object is parsed into
        // the response.
        replyBody = "{\"error\":{\"code\":20001,\"message\":\"too often\"}}";
        MobileSendCodeRequest request = new MobileSendCodeRequest("13800000000", MobileSendCodeRequest.SEND_WAY_PHONE);
        // The callbacks record the request they were given, so waitFor can stop on either one and
        // the test can check it is the same request.
        final AtomicReference<RequestBase> caller = new AtomicReference<RequestBase>();
        final AtomicReference<MobileSendCodeResponse> result = new AtomicReference<MobileSendCodeResponse>();

        InternetClient.getInstance(app).sendRequest(request, new InternetClient.NetworkCallback<MobileSendCodeResponse>() {
            @Override
            public void onSuccess(RequestBase<MobileSendCodeResponse> request, MobileSendCodeResponse response) {
                caller.set(request);
                result.set(response);
            }

            @Override
            public void onFailed(RequestBase<MobileSendCodeResponse> request) {
                caller.set(request);
            }
        });
        waitFor(caller);

        assertEquals("POST", method);
        // For this POST the query holds only the common parameters; the phone and send way travel
        // in the JSON body instead.
        assertEquals("/profile/bind/mobile/sendcode?ver=3.2.1&os=Android&ch=test%20ch&dm=Pixel&deviceid=" + deviceId + "&app=qz", uri);
        // SEND_WAY_PHONE is written as sendway 1.
        assertEquals("{\"mobile\":\"13800000000\",\"sendway\":1}", body);
        assertEquals("application/json", contentType);
        assertEquals("tok-9", token);
        assertSame(request, caller.get());
        assertEquals(20001, result.get().error.code);
        assertEquals("too often", result.get().error.message);
    }

    @Test
    public void getSendsParamsInQueryAndParsesNestedData() {
        // A reply with data nested two levels, including an array of records.
        replyBody = "{\"data\":{\"sum\":12.5,\"records\":[{\"categoryId\":3,\"categoryName\":\"food\",\"sum\":12.5}]}}";
        final AtomicReference<GroupStatisticsResponse> result = new AtomicReference<GroupStatisticsResponse>();

        // 100L and 200L are the start and end times, and ALL is sent as filter=4.
        InternetClient.getInstance(app).sendRequest(new GroupStatisticsRequest("g1", 100L, 200L, GroupStatisticsRequest.ALL),
                new InternetClient.NetLightCallBack<GroupStatisticsResponse>() {
                    @Override
                    public void onResponse(GroupStatisticsResponse response) {
                        result.set(response);
                    }

                    @Override
                    public void onNetworkError() {
                    }
                });
        waitFor(result);

        assertEquals("GET", method);
        // For GET, the request's own parameters follow the common ones in the query.
        assertEquals("/group/g1/stats?ver=3.2.1&os=Android&ch=test%20ch&dm=Pixel&deviceid=" + deviceId + "&app=qz"
                + "&startTime=100&endTime=200&filter=4", uri);
        // A GET sends no body, so the handler reads an empty string.
        assertEquals("", body);
        assertEquals("tok-9", token);
        // With no error key in the reply, error stays null.
        assertNull(result.get().error);
        assertEquals(12.5, result.get().data.sum, 0);
        assertEquals(3, result.get().data.records[0].getCategoryId());
    }

    @Test
    public void errorStatusOrUnreadableReplyFails() {
        // A 500 status ends in onFailed even though the body "{}" is valid JSON.
        replyStatus = 500;
        replyBody = "{}";
        final AtomicReference<String> outcome = new AtomicReference<String>();
        InternetClient.NetworkCallback<MobileSendCodeResponse> callback = new InternetClient.NetworkCallback<MobileSendCodeResponse>() {
            @Override
            public void onSuccess(RequestBase<MobileSendCodeResponse> request, MobileSendCodeResponse response) {
                outcome.set("success");
            }

            @Override
            public void onFailed(RequestBase<MobileSendCodeResponse> request) {
                outcome.set("failed");
            }
        };
        InternetClient.getInstance(app).sendRequest(new MobileSendCodeRequest("13800000000"), callback);
        waitFor(outcome);
        assertEquals("failed", outcome.get());

        // Restore 200 and clear the outcome, so waitFor waits for the second callback rather than
        // seeing the first one's result.
        replyStatus = 200;
        // A 200 reply that is not JSON reaches NetLightCallBack as a network error, not as a
        // response.
        replyBody = "<html>busy</html>";
        outcome.set(null);
        InternetClient.getInstance(app).sendRequest(new MobileSendCodeRequest("13800000000"),
                new InternetClient.NetLightCallBack<MobileSendCodeResponse>() {
                    @Override
                    public void onResponse(MobileSendCodeResponse response) {
                        outcome.set("response");
                    }

                    @Override
                    public void onNetworkError() {
                        outcome.set("network error");
                    }
                });
        waitFor(outcome);
        assertEquals("network error", outcome.get());
    }

    /**
     * Polls for up to 10 seconds, stopping once the reference is set. Each round runs the main
     * looper, so callbacks posted to the main thread get delivered. It then sleeps 10ms so the
     * server and client threads can progress. If nothing arrives, it fails with "no callback".
     */
    private static void waitFor(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue("no callback", ref.get() != null);
    }

    /**
     * Reads the stream to its end in 4KB chunks and decodes the bytes as UTF-8; an empty body
     * gives "".
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
