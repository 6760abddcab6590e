package com.account.book.quanzi.network;

import com.account.book.quanzi.network.base.Result;
import com.account.book.quanzi.network.exception.ServerException;
import com.account.book.quanzi.utils.MyGson;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * Single-object variant: "data" is parsed directly into clazz, and a non-null "error" is thrown as
 * ServerException.
 */
final /* synthetic */ class HttpBuilder$$Lambda$7 implements Function {
  private final Class clazz;

  private HttpBuilder$$Lambda$7(Class clazz) {
    this.clazz = clazz;
  }

  public static Function create(Class clazz) {
    return new HttpBuilder$$Lambda$7(clazz);
  }

  @Override
  public Object apply(Object value) throws Exception {
    String it = (String) value;
    JSONObject json = new JSONObject(it);
    Result result = new Result();
    if(!json.isNull("error")) {
      result.error = (Result.Error) MyGson.fromJson(json.optString("error"), Result.Error.class);
      throw new ServerException(result.error.code, result.error.message);
    } else {
      result.data = MyGson.fromJson(json.optString("data"), this.clazz);
      return result.data;
    }
  }
}
