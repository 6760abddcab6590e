package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every reply. A reply succeeded when error is null; a failed one carries
 * {"error":{"code":...,"message":"..."}}, whose message the screens show as a toast.
 */
public class QuanZiResponseBase {
    @SerializedName("error")
    public Error error;

    public static class Error {
        /**
         * 401 and 451 mean the login is no longer valid; 30001 asks for an app upgrade.
         */
        @SerializedName("code")
        public int code;

        @SerializedName("message")
        public String message;

        @Override
        public String toString() {
            return "Error{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
