/*
 * Replacement for the app's server, written here from the app's request and response classes
 * (com.account.book.quanzi.api and the other api packages).
 */
package com.account.book.quanzi.server;

/**
 * A refused request. The server answers it with HTTP 200 and {"error":{"code":...,"message":"..."}},
 * the shape QuanZiResponseBase's callers check: 401 means the login is no longer valid, the
 * message is what the screens show as a toast.
 */
public class ApiException extends Exception {

    public static final int BAD_REQUEST = 400;
    public static final int NOT_LOGGED_IN = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int WRONG_CAPTCHA = 10001;
    public static final int MERGE_EXPIRED = 10002;
    public static final int LAST_LOGIN = 10003;

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
