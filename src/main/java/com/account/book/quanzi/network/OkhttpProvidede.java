/*
 * Lazily builds one shared OkHttp client with token-header and query-parameter interceptors and
 * 20-second connect, read and write timeouts. Later calls return that same client.
 */
package com.account.book.quanzi.network;

import android.content.Context;

import com.account.book.quanzi.network.interceptor.QueryParameterInterceptor;
import com.account.book.quanzi.network.interceptor.TokenHeadersInterceptor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkhttpProvidede {
  static OkHttpClient client;

  /**
   * The second null check inside the class lock keeps concurrent first calls from building two
   * clients; interceptors run in the order added, token headers before query parameters.
   */
  public static OkHttpClient getClient(Context context, String baseHost, List<String> otherHosts) {
    if (client == null) {
      synchronized (OkhttpProvidede.class) {
        if (client == null) {
          client = new OkHttpClient.Builder()
              .addInterceptor(new TokenHeadersInterceptor())
              .addInterceptor(new QueryParameterInterceptor())
              .connectTimeout(20L, TimeUnit.SECONDS)
              .readTimeout(20L, TimeUnit.SECONDS)
              .writeTimeout(20L, TimeUnit.SECONDS)
              .build();
        }
      }
    }
    return client;
  }
}
