package com.account.book.quanzi.network;

import java.util.ArrayList;
import java.util.List;

import com.account.book.quanzi.network.base.Result;
import com.account.book.quanzi.network.exception.ServerException;
import com.account.book.quanzi.utils.MyGson;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a body whose "data" is an array into a List of clazz. A non-null "error" becomes a
 * ServerException.
 */
final /* synthetic */ class HttpBuilder$$Lambda$5 implements Function {
  private final Class clazz;

  private HttpBuilder$$Lambda$5(Class clazz) {
    this.clazz = clazz;
  }

  public static Function create(Class clazz) {
    return new HttpBuilder$$Lambda$5(clazz);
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
      JSONArray array = json.optJSONArray("data");
      ArrayList list = new ArrayList();

      for(int i = 0; i < array.length(); ++i) {
        // optString yields each element's JSON text, which Gson then parses into clazz.
        list.add(MyGson.fromJson(array.optString(i), this.clazz));
      }

      result.data = list;
      return (List)result.data;
    }
  }
}
