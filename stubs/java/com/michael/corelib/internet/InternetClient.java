/*
 * Replacement for the app's HTTP library com.michael.corelib (written here, from its callers).
 *
 * Requests go to the URL their @RestMethodUrl names, passed through HostSetting.resolve: set the
 * system property corelib.server (HostSetting.PROPERTY), e.g. http://127.0.0.1:8080/, to point
 * https://api.example/ and the other *.example hosts at a server on this machine.
 */
package com.michael.corelib.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.michael.corelib.internet.core.HttpClientFactory;
import com.michael.corelib.internet.core.NetWorkException;
import com.michael.corelib.internet.core.RequestBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests on background threads and calls back on the main thread: the reply read into
 * the request's response class, or a failure where the request could not be sent, the reply was
 * not 2xx or could not be read.
 */
public class InternetClient {

    /**
     * Callback that is handed the request with its reply.
     */
    public interface NetworkCallback<T> {
        void onSuccess(RequestBase<T> request, T response);

        void onFailed(RequestBase<T> request);
    }

    /**
     * Callback that is handed the reply alone.
     */
    public interface NetLightCallBack<T> {
        void onResponse(T response);

        void onNetworkError();
    }

    private static InternetClient sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "InternetClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    private InternetClient(Context context) {
        mContext = context;
    }

    /**
     * The one client of the application the context belongs to.
     */
    public static synchronized InternetClient getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new InternetClient(application);
        }
        return sInstance;
    }

    /**
     * Sends the request; the callback may be null.
     */
    public <T> void sendRequest(final RequestBase<T> request, final NetworkCallback<T> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T response = null;
                try {
                    response = HttpClientFactory.execute(request);
                } catch (NetWorkException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final T result = response;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onSuccess(request, result);
                        } else {
                            callback.onFailed(request);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the request; the callback may be null.
     */
    public <T> void sendRequest(RequestBase<T> request, final NetLightCallBack<T> callback) {
        sendRequest(request, callback == null ? null : new NetworkCallback<T>() {
            @Override
            public void onSuccess(RequestBase<T> request, T response) {
                callback.onResponse(response);
            }

            @Override
            public void onFailed(RequestBase<T> request) {
                callback.onNetworkError();
            }
        });
    }

    public <T> void postRequest(RequestBase<T> request, NetworkCallback<T> callback) {
        sendRequest(request, callback);
    }

    public <T> void postRequest(RequestBase<T> request, NetLightCallBack<T> callback) {
        sendRequest(request, callback);
    }

    public <T> void sendLightRequest(RequestBase<T> request, NetLightCallBack<T> callback) {
        sendRequest(request, callback);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
