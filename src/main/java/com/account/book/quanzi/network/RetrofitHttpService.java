package com.account.book.quanzi.network;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The Retrofit service behind HttpBuilder. Every method takes the path relative to the base URL
 * plus extra query parameters, and returns the raw body as a String for HttpBuilder to parse.
 * Retrofit requires the @Url parameter before the @QueryMap.
 */
public interface RetrofitHttpService {

  @GET
  Call<String> get(@Url String url, @QueryMap Map<String, String> queries);

  @GET
  Observable<String> getObservable(@Url String url, @QueryMap Map<String, String> queries);

  /**
   * The body is the JSON built from the builder's params.
   */
  @POST
  Call<String> post(@Url String url, @QueryMap Map<String, String> queries, @Body RequestBody body);

  @POST
  Observable<String> postObservable(@Url String url, @QueryMap Map<String, String> queries, @Body RequestBody body);

  @FormUrlEncoded
  @POST
  Call<String> postForm(@Url String url, @QueryMap Map<String, String> queries, @FieldMap Map<String, Object> fields);

  @Multipart
  @POST
  Call<String> postMultipart(@Url String url, @QueryMap Map<String, String> queries, @Part List<MultipartBody.Part> parts);
}
