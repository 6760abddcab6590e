package com.account.book.quanzi.network.interceptor;

import com.account.book.quanzi.Setting.SettingManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the login token in a "token" header, as TokenQuanZiRequest does for the corelib requests.
 * The token is read on every request; before login there is none and no header is added.
 */
public class TokenHeadersInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    String token = SettingManager.getInstance().getProperty(SettingManager.KEY_TOKEN);
    if (token != null) {
      request = request.newBuilder().header("token", token).build();
    }
    return chain.proceed(request);
  }
}
