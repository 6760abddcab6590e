/*
 * Holds the Retrofit service created by SingletonBuilder.build and returns it through getService.
 * Also keeps a registry of in-flight calls keyed by tag plus url, which HttpBuilder fills through
 * registerCall and empties through cancelCall. getService and getInstance throw until build has
 * run.
 */
package com.account.book.quanzi.network;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.michael.corelib.internet.HostSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Process-wide holder of the Retrofit service. It is usable only after SingletonBuilder.build has
 * set instance.
 */
public class HttpUtil {
  /**
   * Set together with instance inside build, and each later build replaces both.
   */
  private volatile static RetrofitHttpService service;
  private volatile static HttpUtil instance;
  /**
   * Keys are String.valueOf(tag) + url; access is guarded by synchronizing on the map itself.
   */
  static Map<String, Call> calls = new HashMap<>();

  private HttpUtil(RetrofitHttpService service) {
    HttpUtil.service = service;
  }

  /**
   * Checks instance, not service; both are set by the same build call, so a built HttpUtil always
   * has a service.
   */
  public static RetrofitHttpService getService() {
    if (instance == null) {
      throw new NullPointerException("HttpUtil has not be initialized");
    }
    return service;
  }

  /**
   * Calls without a tag are not recorded; tag home with url /list gives the key home/list and
   * replaces any earlier call under that key.
   */
  public static synchronized void registerCall(Object tag, String url, Call call) {
    if (tag != null) {
      synchronized (calls) {
        calls.put(String.valueOf(tag) + url, call);
      }
    }
  }

  public static class SingletonBuilder {
    private List<String> hosts = new ArrayList<>();
    private String baseUrl;
    private List<Converter.Factory> converterFactories = new ArrayList<>();
    private List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
    private Context context;
    OkHttpClient client;

    /**
     * Keeps the application context when it can get one, and falls back to the passed context if
     * that call throws.
     */
    public SingletonBuilder(Context context) {
      try {
        this.context = context.getApplicationContext();
      }
      catch (Exception e) {
        e.printStackTrace();
        this.context = context;
      }
    }

    public SingletonBuilder setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return this;
    }


    /**
     * Fills in defaults before building: a scalars converter so replies arrive as String, the
     * RxJava2 adapter so service methods can return Observable, and the shared client from
     * OkhttpProvidede.
     */
    public HttpUtil build() {
      if (isEmpty(baseUrl)) {
        throw new NullPointerException("BASE_URL can not be null");
      }
      if (converterFactories.size() == 0) {
        converterFactories.add(ScalarsConverterFactory.create());
      }
      if (callAdapterFactories.size() == 0) {
        callAdapterFactories.add(RxJava2CallAdapterFactory.create());
      }
      if (client == null) {
        client = OkhttpProvidede.getClient(context, baseUrl, hosts);
      }
      Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
      {
        for (Converter.Factory factory : converterFactories) {
          retrofitBuilder.addConverterFactory(factory);
        }
        for (CallAdapter.Factory factory : callAdapterFactories) {
          retrofitBuilder.addCallAdapterFactory(factory);
        }
        // The base URL goes through the same host setting as the corelib requests, so the
        // *.example hosts the code names reach the server that setting points at.
        RetrofitHttpService service =
            retrofitBuilder.baseUrl(HostSetting.resolve(baseUrl))
                .client(client)
                .build()
                .create(RetrofitHttpService.class);
        instance = new HttpUtil(service);
        return instance;
      }
    }
  }

  /**
   * The literal text null counts as empty, matching what String.valueOf gives for a null object.
   */
  public static boolean isEmpty(String s) {
    if (s == null || "null".equals(s) || "".equals(s)) {
      return true;
    }
    return false;
  }

  public static HttpUtil getInstance() {
    if (instance == null) {
      throw new NullPointerException("HttpUtil has not be initialized");
    }
    return instance;
  }

  /**
   * Removes only the first key containing url as a substring, whichever tag it was registered
   * under. The break ends iteration right after remove, so the key set iterator never advances
   * past the change.
   */
  public static synchronized void cancelCall(String url) {
    synchronized (calls) {
      for (String key : calls.keySet()) {
        if (key.contains(url)) {
          calls.remove(key);
          break;
        }
      }
    }
  }
}
