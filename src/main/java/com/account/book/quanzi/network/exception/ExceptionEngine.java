package com.account.book.quanzi.network.exception;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

/**
 * Maps any failure of an HttpBuilder observable to an ApiException. A ServerException keeps the
 * server's code and message; the other kinds get one of the codes below and a fixed text.
 */
public class ExceptionEngine {
  public static final int UNKNOWN = 1000;
  public static final int PARSE_ERROR = 1001;
  public static final int NETWORK_ERROR = 1002;
  public static final int HTTP_ERROR = 1003;
  public static final int TIMEOUT_ERROR = 1004;

  public static ApiException handleException(Throwable e) {
    if (e instanceof ServerException) {
      ServerException serverException = (ServerException) e;
      return new ApiException(e, serverException.code, serverException.message);
    }
    if (e instanceof HttpException) {
      // A non-2xx status; the body is not read.
      return new ApiException(e, HTTP_ERROR, "网络错误");
    }
    if (e instanceof JsonParseException || e instanceof JSONException) {
      return new ApiException(e, PARSE_ERROR, "解析错误");
    }
    // Checked before IOException, which it extends. The texts match
    // HttpBuilder.translateErrorMessage.
    if (e instanceof SocketTimeoutException) {
      return new ApiException(e, TIMEOUT_ERROR, "网络请求超时");
    }
    if (e instanceof IOException) {
      return new ApiException(e, NETWORK_ERROR, "似乎已断开与互联网连接");
    }
    return new ApiException(e, UNKNOWN, "未知错误");
  }
}
