/*
 * Replacement for the app's HTTP library com.michael.corelib (written here, from its callers).
 */
package com.michael.corelib.internet.core;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.michael.corelib.extend.defaultNetworkImpl.MultipartHttpEntity;
import com.michael.corelib.internet.HostSetting;
import com.michael.corelib.internet.core.json.SerializedName;

import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Holds the one HTTP client all requests share and runs a request's exchange on it: the URL
 * through {@link HostSetting}, the body (multipart, the request's own entity, or the parameters
 * as a form), the reply read as JSON into the request's response class.
 */
public class HttpClientFactory {

    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            return name != null ? name.value() : field.getName();
        }
    }).create();

    private static OkHttpClient sHttpClient;

    private HttpClientFactory() {
    }

    private static synchronized OkHttpClient getHttpClient() {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient();
        }
        return sHttpClient;
    }

    /**
     * Drops the shared client with its pooled connections; the next request builds a new one.
     */
    public static synchronized void releaseHttpClient() {
        if (sHttpClient != null) {
            sHttpClient.connectionPool().evictAll();
            sHttpClient = null;
        }
    }

    /**
     * Sends the request and reads its reply. A request that cannot be built or sent, a reply
     * that is not 2xx, an empty reply or one that is not JSON of the response class throws.
     */
    public static <T> T execute(RequestBase<T> request) throws NetWorkException {
        RequestEntity entity = request.getRequestEntity();

        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : entity.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        String declaredType = entity.getHeaders().get("Content-Type");

        String url = HostSetting.resolve(entity.getUrl());
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new NetWorkException("bad url " + url);
        }
        String contentType = entity.getContentType();
        if ("GET".equals(entity.getMethod())) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> param : entity.getParams().entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            builder.url(urlBuilder.build()).get();
        } else {
            HttpEntity body;
            String bodyType;
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                // The boundary the request declares in its Content-Type header, where it has one.
                String boundary = null;
                if (declaredType != null && declaredType.startsWith("multipart/form-data")
                        && declaredType.contains("boundary=")) {
                    boundary = declaredType.substring(declaredType.indexOf("boundary=") + 9).trim();
                }
                if (boundary == null || boundary.isEmpty()) {
                    boundary = UUID.randomUUID().toString();
                }
                body = new MultipartHttpEntity(boundary, entity.getParams(), entity.getFileItems());
                bodyType = body.getContentType().getValue();
            } else if (entity.getHttpEntity() != null) {
                body = entity.getHttpEntity();
                bodyType = declaredType != null ? declaredType
                        : body.getContentType() != null ? body.getContentType().getValue() : null;
            } else {
                body = null;
                bodyType = "application/x-www-form-urlencoded";
            }
            builder.url(httpUrl).method(entity.getMethod(), body != null
                    ? toRequestBody(body, bodyType)
                    : RequestBody.create(MediaType.parse(bodyType), formEncode(entity.getParams())));
        }

        OkHttpClient client = getHttpClient();
        if (entity.getConnectTimeout() > 0 || entity.getReadTimeout() > 0 || entity.getWriteTimeout() > 0) {
            OkHttpClient.Builder clientBuilder = client.newBuilder();
            if (entity.getConnectTimeout() > 0) {
                clientBuilder.connectTimeout(entity.getConnectTimeout(), TimeUnit.SECONDS);
            }
            if (entity.getReadTimeout() > 0) {
                clientBuilder.readTimeout(entity.getReadTimeout(), TimeUnit.SECONDS);
            }
            if (entity.getWriteTimeout() > 0) {
                clientBuilder.writeTimeout(entity.getWriteTimeout(), TimeUnit.SECONDS);
            }
            client = clientBuilder.build();
        }

        String reply;
        Response response = null;
        try {
            response = client.newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                throw new NetWorkException("HTTP " + response.code() + " from " + url);
            }
            reply = response.body().string();
        } catch (IOException e) {
            throw new NetWorkException("cannot reach " + url, e);
        } finally {
            if (response != null) {
                response.close();
            }
        }

        T result;
        try {
            result = GSON.fromJson(reply, request.getResponseType());
        } catch (JsonParseException e) {
            throw new NetWorkException("unreadable reply from " + url, e);
        }
        if (result == null) {
            throw new NetWorkException("empty reply from " + url);
        }
        return result;
    }

    private static RequestBody toRequestBody(final HttpEntity entity, final String contentType) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType != null ? MediaType.parse(contentType) : null;
            }

            @Override
            public long contentLength() {
                return entity.getContentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                entity.writeTo(sink.outputStream());
            }
        };
    }

    private static String formEncode(Map<String, String> params) throws NetWorkException {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new NetWorkException("cannot encode the form", e);
        }
        return form.toString();
    }
}
