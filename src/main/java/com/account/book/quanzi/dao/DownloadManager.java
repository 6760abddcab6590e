package com.account.book.quanzi.dao;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;

/**
 * Downloads the update package. The handler names the target file, continues a partial file where
 * it stopped and reports progress, success and failure.
 */
public class DownloadManager {
    private Context mContext = null;
    private AsyncHttpClient mClient = null;

    public DownloadManager(Context context) {
        this.mContext = context;
        mClient = new AsyncHttpClient();
    }

    /**
     * Runs on the client's own threads and returns at once; the handler's callbacks follow.
     */
    public void download(String url, RangeFileAsyncHttpResponseHandler handler) {
        mClient.get(mContext, url, handler);
    }
}
