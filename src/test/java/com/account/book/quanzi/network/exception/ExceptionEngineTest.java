/*
 * Feeds ExceptionEngine.handleException different throwables and checks the code and display
 * message of the ApiException it returns. A ServerException keeps the server's own code and
 * message, here parsed from error JSON with MyGson. Socket timeouts, connection failures, JSON
 * errors and an unrecognised exception each get their own ExceptionEngine constant.
 */
package com.account.book.quanzi.network.exception;

import static org.junit.Assert.assertEquals;

import com.account.book.quanzi.network.base.Result;
import com.account.book.quanzi.utils.MyGson;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every failure of an HttpBuilder observable reaches its subscriber through ExceptionEngine.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionEngineTest {

    @Test
    public void serverErrorKeepsItsCodeAndMessage() {
        // The same parse HttpBuilder does on {"error":{...}} before throwing.
        Result.Error error = MyGson.fromJson("{\"code\":401,\"message\":\"请重新登录\"}", Result.Error.class);
        // The ServerException is built from the parsed Result.Error, so code 401 and its message
        // must pass through unchanged.
        ApiException e = ExceptionEngine.handleException(new ServerException(error.code, error.message));
        assertEquals(401, e.getCode());
        assertEquals("请重新登录", e.getDisplayMessage());
    }

    @Test
    public void transportAndParseFailuresGetTheirOwnCodes() {
        ApiException timeout = ExceptionEngine.handleException(new SocketTimeoutException("timeout"));
        assertEquals(ExceptionEngine.TIMEOUT_ERROR, timeout.getCode());
        // A timeout also carries a fixed message of its own for display.
        assertEquals("网络请求超时", timeout.getDisplayMessage());
        assertEquals(ExceptionEngine.NETWORK_ERROR, ExceptionEngine.handleException(new ConnectException()).getCode());
        assertEquals(ExceptionEngine.PARSE_ERROR, ExceptionEngine.handleException(new JSONException("x")).getCode());
        // An exception of none of the listed kinds, here IllegalStateException, ends up as
        // UNKNOWN.
        assertEquals(ExceptionEngine.UNKNOWN, ExceptionEngine.handleException(new IllegalStateException()).getCode());
    }
}
