/*
 * Fluent builder for one HTTP request sent through the shared Retrofit service from HttpUtil.
 * Callers chain setUrl, addParam, addPart and the listener setters, then fire get, post, postForm
 * or postMultipart, or one of the Rx variants getObservable and postObservable. The callback
 * variants register the Call in HttpUtil under tag plus url and enqueue it. They then route the
 * reply through handleResponse or handleFailure to the listeners and drop the registry entry on
 * completion. The Rx variants parse the JSON envelope themselves, turn a non-null error field into
 * a ServerException and map every error through ExceptionEngine.
 */
package com.account.book.quanzi.network;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.network.base.Result;
import com.account.book.quanzi.network.exception.ExceptionEngine;
import com.account.book.quanzi.network.exception.ServerException;
import com.account.book.quanzi.network.interfaces.onCommonSuccess;
import com.account.book.quanzi.network.interfaces.onError;
import com.account.book.quanzi.network.interfaces.onFailed;
import com.account.book.quanzi.network.interfaces.onSuccess;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.RxObservableUtils;
import com.account.book.quanzi.utils.MyGson;
import com.google.gson.JsonArray;
import com.michael.corelib.extend.defaultNetworkImpl.MultipartHttpEntity;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpBuilder {
  /**
   * Body values keyed by name; post sends them as JSON, postForm as form fields and postMultipart
   * as text parts.
   */
  Map<String, Object> params = new HashMap<>();
  /**
   * Query values passed by every send method; null values become empty strings first.
   */
  Map<String, String> queries = new HashMap<>();
  /**
   * Field name to local file path, used only by postMultipart.
   */
  Map<String, String> parts = new HashMap<>();
  /**
   * handleResponse assigns the parsed result to QuanZiResponseBase, so this must be that class or
   * a subtype of it.
   */
  Type responseType = QuanZiResponseBase.class;

  String url;
  onSuccess successListener;
  onFailed failedListener;
  onError errorListener;
  onCommonSuccess commonSuccessListener;
  /**
   * When non-null, calls are registered in HttpUtil under String.valueOf(tag) + url; when null,
   * nothing is registered or removed.
   */
  Object tag;

  /**
   * Leaves url null, so setUrl must be called before any send method or checkUrl throws.
   */
  public HttpBuilder() {
    initDefaults();
  }

  /**
   * Starts a builder for the given url with no-op listeners.
   */
  public HttpBuilder(String url) {
    init(url);
  }

  /**
   * Adds one file part per non-null entry of _parts, then one text field per non-null entry of
   * _params via String.valueOf, so a param value 42 is sent as the text 42.
   */
  private List<MultipartBody.Part> buildParts(Map<String, String> _parts, Map<String, Object> _params) {
    List<MultipartBody.Part> result = new ArrayList<>();
    if (_parts == null) _parts = new HashMap<>();
    for (Map.Entry<String, String> stringStringEntry : _parts.entrySet()) {
      if (stringStringEntry.getValue() != null) {
        //file
        result.add(buildFilePart(stringStringEntry.getKey(), stringStringEntry.getValue()));
      }
    }
    for (Map.Entry<String, Object> stringObjectEntry : _params.entrySet()) {
      if (stringObjectEntry.getValue() != null) {
        //body
        result.add(MultipartBody.Part.createFormData(stringObjectEntry.getKey(), String.valueOf(stringObjectEntry.getValue())));
      }
    }
    return result;
  }

  /**
   * The throwable's message is translated before reaching failedListener, so a null message
   * arrives as the disconnected-from-internet text; the throwable is passed along as the last
   * argument.
   */
  private void handleFailure(Throwable e) {
    failedListener.onFailed(200, translateErrorMessage(e.getMessage()), e);
  }

  /**
   * Only status 200 is parsed; any other code, including other 2xx codes, goes to failedListener
   * with the code and the translated reason phrase.
   */
  private void handleResponse(Response<String> r) {
    if (r.code() == 200) {
      QuanZiResponseBase result = MyGson.fromJson(r.body().toString(), responseType);
      // A missing error field sends the parsed object to successListener; otherwise it goes to
      // errorListener.
      if (result.error == null) {
        successListener.onSuccess(result);
      }
      else {
        errorListener.onError(result);
      }
      // Runs after either branch, so every 200 reply also reaches commonSuccessListener with the
      // raw body text.
      commonSuccessListener.onSuccess(r.body().toString());
    }
    else {
      failedListener.onFailed(r.code(), translateErrorMessage(r.message()), null);
    }
  }

  /**
   * value is a local file path; the MIME type is derived from it and the part's file name is its
   * last segment, so /sdcard/a.jpg is sent as a.jpg.
   */
  private MultipartBody.Part buildFilePart(String key, String value) {
    File file = new File(value);
    RequestBody requestFile = RequestBody.create(MediaType.parse(MultipartHttpEntity.getMimeType(value)), file);
    return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
  }

  /**
   * Putting a new value for a key that already exists does not change the map's structure, so this
   * loop runs without a ConcurrentModificationException. A null map yields a new empty one, and
   * otherwise the map is changed in place.
   */
  private Map<String, String> replaceNullValues(Map<String, String> queryMap) {
    if (queryMap == null) {
      queryMap = new HashMap<>();
    }
    for (Map.Entry<String, String> stringStringEntry : queryMap.entrySet()) {
      if (stringStringEntry.getValue() == null) {
        queryMap.put(stringStringEntry.getKey(), "");
      }
    }
    return queryMap;
  }

  /**
   * Used with onErrorResumeNext so subscribers receive the exception ExceptionEngine returns in
   * place of the raw one.
   */
  private class HttpResultFunc<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(@NonNull Throwable throwable) throws Exception {
      //throwable 经过对应的类处理报错、统一转换异常
      return Observable.error(ExceptionEngine.handleException(throwable));
    }
  }

  /**
   * Takes the response string and throws ServerException when error is present. Otherwise it
   * parses each element of the data array into clazz, so a data array of two objects yields a
   * two-element ArrayList.
   */
  static final class DataListParser implements Function {
    private final Class clazz;

    private DataListParser(Class clazz) {
      this.clazz = clazz;
    }

    public static Function create(Class clazz) {
      return new DataListParser(clazz);
    }

    @Override
    public Object apply(Object value) throws Exception {
      JSONObject json = new JSONObject((String) value);
      Result result = new Result();
      // isNull is true both for a missing key and for a JSON null, so either case counts as no
      // error.
      if(!json.isNull("error")) {
        result.error = MyGson.fromJson(json.optString("error"), Result.Error.class);
        throw new ServerException(result.error.code, result.error.message);
      } else {
        JSONArray array = json.optJSONArray("data");
        ArrayList list = new ArrayList();

        for(int i = 0; i < array.length(); ++i) {
          list.add(MyGson.fromJson(array.optString(i), this.clazz));
        }

        result.data = list;
        return result.data;
      }
    }
  }

  /**
   * Same envelope handling as DataListParser, but data is parsed as a single object of clazz.
   */
  static final class DataParser implements Function {
    private final Class clazz;

    private DataParser(Class clazz) {
      this.clazz = clazz;
    }

    public static Function create(Class clazz) {
      return new DataParser(clazz);
    }

    @Override
    public Object apply(Object value) throws Exception {
      JSONObject json = new JSONObject((String) value);
      Result result = new Result();
      if(!json.isNull("error")) {
        result.error = MyGson.fromJson(json.optString("error"), Result.Error.class);
        throw new ServerException(result.error.code, result.error.message);
      } else {
        result.data = MyGson.fromJson(json.optString("data"), this.clazz);
        return result.data;
      }
    }
  }

  /**
   * Builds an application/json body from non-null params; a null or empty map gives the body {}.
   */
  private RequestBody buildJsonBody(Map<String, Object> _params) {
    if (_params == null) _params = new HashMap<>();
    JSONObject root = new JSONObject();
    for (Map.Entry<String, Object> entry : _params.entrySet()) {
      if (entry.getValue() != null) {
        try {
          MyLog.verbose("checkJsonParams", "key: " + entry.getKey() + ", value: " + entry.getValue());
          // A Gson JsonArray is re-parsed into an org.json JSONArray so it is written as a nested
          // array and not as quoted text.
          if (entry.getValue() instanceof JsonArray) {
            JsonArray jsonArray = (JsonArray) entry.getValue();
            root.put(entry.getKey(), new JSONArray(jsonArray.toString()));
          }
          else {
            root.put(entry.getKey(), entry.getValue());
          }
        }
        catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    MyLog.verbose("checkJsonParams", root.toString());
    return RequestBody.create(MediaType.parse("application/json"), root.toString());
  }

  private void init(String url) {
    // Fails fast when HttpUtil.SingletonBuilder.build has not run yet.
    if (HttpUtil.getInstance() == null) {
      throw new NullPointerException("HttpUtil has not be initialized");
    }
    this.url = url;
    params = new HashMap<>();
    // Every listener gets a no-op default, so the send methods can call any listener the caller
    // never set.
    successListener = new onSuccess() {
      @Override
      public void onSuccess(QuanZiResponseBase s) {
      }
    };
    failedListener = new onFailed() {
      @Override
      public void onFailed(Object... objects) {
      }
    };
    errorListener = new onError() {
      @Override
      public void onError(QuanZiResponseBase s) {
      }
    };
    commonSuccessListener = new onCommonSuccess() {
      @Override
      public void onSuccess(String result) {
      }
    };
  }

  /**
   * Rejects null, empty and the literal text null via HttpUtil.isEmpty, throwing before any call
   * is made.
   */
  private String checkUrl(String url) {
    if (HttpUtil.isEmpty(url)) throw new NullPointerException("absolute url can not be empty");
    return url;
  }

  private void initDefaults() {
    init(null);
  }

  public HttpBuilder setCommonSuccessListener(onCommonSuccess commonSuccessListener) {
    this.commonSuccessListener = commonSuccessListener;
    return this;
  }

  public HttpBuilder setErrorListener(onError errorListener) {
    this.errorListener = errorListener;
    return this;
  }

  public HttpBuilder setFailedListener(onFailed failedListener) {
    this.failedListener = failedListener;
    return this;
  }

  public HttpBuilder setSuccessListener(onSuccess successListener) {
    this.successListener = successListener;
    return this;
  }

  public HttpBuilder setUrl(String url) {
    this.url = url;
    return this;
  }

  /**
   * A repeated name overwrites the earlier value.
   */
  public HttpBuilder addParam(String name, Object value) {
    params.put(name, value);
    return this;
  }

  /**
   * value is a local file path; the file is read only when postMultipart builds its parts.
   */
  public HttpBuilder addPart(String name, String value) {
    parts.put(name, value);
    return this;
  }

  /**
   * Only handleResponse uses this type; getObservable parses into its clazz argument and
   * postObservable into Result.
   */
  public HttpBuilder setResponseType(Type responseType) {
    this.responseType = responseType;
    return this;
  }

  public HttpBuilder addParams(Map<String, Object> params) {
    this.params.putAll(params);
    return this;
  }

  /**
   * GET whose emitted value is the data field parsed into clazz. A present error field throws
   * ServerException inside map, and onErrorResumeNext then replaces it with the ExceptionEngine
   * result.
   */
  public <T> Observable<T> getObservable(Class<T> clazz) {
    return HttpUtil.getService().getObservable(checkUrl(url), replaceNullValues(queries))
        .map(it -> {
          JSONObject json = new JSONObject(it);
          Result<T> result = new Result<>();
          if (!json.isNull("error")) {
            result.error = MyGson.fromJson(json.optString("error"), Result.Error.class);
            throw new ServerException(result.error.code, result.error.message);
          }
          else {
            result.data = MyGson.fromJson(json.optString("data"), clazz);
          }
          return result.data;
        })
        .onErrorResumeNext(new HttpResultFunc<>())
        .compose(RxObservableUtils.ioToMainThread());
  }

  /**
   * Callback GET: the call is registered before it is enqueued. On either outcome the listeners
   * run first, and then the registry entry is dropped when tag is set.
   */
  public void get() {
    final Call<String> call = HttpUtil.getService().get(checkUrl(url), replaceNullValues(queries));
    HttpUtil.registerCall(tag, url, call);
    call.enqueue(new Callback<String>() {
      @Override
      public void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        handleFailure(t);
        if (tag != null) {
          HttpUtil.cancelCall(url);
        }
      }

      @Override
      public void onResponse(Call<String> call, Response<String> response) {
        HttpBuilder.this.handleResponse(response);
        if (tag != null) {
          HttpUtil.cancelCall(url);
        }
      }
    });
  }

  /**
   * Entries with a null path are skipped when the parts are built.
   */
  public HttpBuilder addParts(Map<String, String> _parts) {
    parts.putAll(_parts);
    return this;
  }


  /**
   * Null, empty or the text null becomes the disconnected-from-internet message, and timeout or
   * SSL handshake timed out becomes the request-timeout message. Anything else is returned
   * unchanged.
   */
  public String translateErrorMessage(String message) {
    if (HttpUtil.isEmpty(message)) {
      message = "似乎已断开与互联网连接";
    }
    if (message.equals("timeout") || message.equals("SSL handshake timed out")) {
      return "网络请求超时";
    }
    return message;
  }

  /**
   * Sends params as a JSON body; the reply goes through handleResponse as in get.
   */
  public void post() {
    final Call<String> call = HttpUtil.getService().post(checkUrl(url), replaceNullValues(queries), buildJsonBody(params));
    HttpUtil.registerCall(tag, url, call);
    call.enqueue(new Callback<String>() {
      @Override
      public void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        handleFailure(t);
        if (tag != null) {
          HttpUtil.cancelCall(url);
        }
      }

      @Override
      public void onResponse(Call<String> call, Response<String> response) {
        handleResponse(response);
        if (tag != null) {
          HttpUtil.cancelCall(url);
        }
      }
    });
  }

  /**
   * Sends params as form fields. The response bypasses handleResponse; a successful body goes
   * straight to commonSuccessListener and any other status to failedListener.
   */
  public void postForm() {
    final Call<String> call = HttpUtil.getService().postForm(checkUrl(url), replaceNullValues(queries), params);
    HttpUtil.registerCall(tag, url, call);
    call.enqueue(new Callback<String>() {
      @Override
      public void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        handleFailure(t);
        if (tag != null) {
          HttpUtil.cancelCall(url);
        }
      }

      @Override
      public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful() && response.body() != null) {
          commonSuccessListener.onSuccess(response.body().toString());
        }
        else {
          failedListener.onFailed(response.code(), translateErrorMessage(response.message()), null);
        }
        if (tag != null) {
          HttpUtil.cancelCall(url);
        }
      }
    });
  }

  /**
   * Sends one multipart body, with the file parts before the params text fields; queries are
   * passed separately.
   */
  public void postMultipart() {
    final Call<String> call = HttpUtil.getService().postMultipart(checkUrl(url), replaceNullValues(queries), buildParts(parts, params));
    HttpUtil.registerCall(tag, url, call);
    call.enqueue(new Callback<String>() {
      @Override
      public void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        handleFailure(t);
        if (tag != null) {
          HttpUtil.cancelCall(url);
        }
      }

      @Override
      public void onResponse(Call<String> call, Response<String> response) {
        handleResponse(response);
        if (tag != null) {
          HttpUtil.cancelCall(url);
        }
      }
    });
  }

  /**
   * Unlike getObservable, this emits the whole parsed Result, not its data field.
   */
  public Observable<Result> postObservable() {
    return HttpUtil.getService()
        .postObservable(checkUrl(url), replaceNullValues(queries), buildJsonBody(params))
        .map(it -> {
          // Parsed into the raw Result class, so data is not converted to any specific type.
          Result result = MyGson.fromJson(it, Result.class);
          if (result.error != null) {
            throw new ServerException(result.error.code, result.error.message);
          } else {
            return result;
          }
        })
        .onErrorResumeNext(new HttpResultFunc<>())
        .compose(RxObservableUtils.ioToMainThread());
  }
}
