package com.account.book.quanzi.network.interceptor;

import com.account.book.quanzi.Setting.SettingManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Appends the common query parameters that QuanZiRequestBase puts in every corelib URL: ver, os,
 * ch, dm, deviceid and app. Settings are read on every request; an unset one is sent empty.
 */
public class QueryParameterInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    SettingManager settings = SettingManager.getInstance();
    HttpUrl url = request.url().newBuilder()
        .addQueryParameter("ver", valueOf(settings.getProperty(SettingManager.KEY_VERSION)))
        .addQueryParameter("os", "Android")
        .addQueryParameter("ch", valueOf(settings.getProperty(SettingManager.KEY_CHANNEL)))
        .addQueryParameter("dm", valueOf(settings.getProperty(SettingManager.KEY_DM)))
        .addQueryParameter("deviceid", valueOf(settings.getProperty(SettingManager.KEY_DEVICE_ID)))
        .addQueryParameter("app", valueOf(settings.getProperty(SettingManager.APP)))
        .build();
    return chain.proceed(request.newBuilder().url(url).build());
  }

  private static String valueOf(String setting) {
    return setting == null ? "" : setting;
  }
}
