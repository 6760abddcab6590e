package com.account.book.quanzi.network;

import com.account.book.quanzi.network.interfaces.onCommonSuccess;
import com.account.book.quanzi.network.interfaces.onFailed;
import com.account.book.quanzi.network.progress.ProgressListener;

public class DownloadUtil {
    /**
     * Holds the download target directory, file name and the three listeners.
     */
    public static class Builder {
        String destDir,fileName;
        ProgressListener progressListener;
        onCommonSuccess successListener;
        onFailed failureListener;

        public Builder() {
            // No-op defaults let callbacks fire without null checks before a caller sets its own.
            initListeners();
        }

        private void initListeners() {
            progressListener=new ProgressListener() {
                @Override
                public void onProgress(long currentBytes, long contentLength, boolean done) {
                }
            };
            successListener=new onCommonSuccess() {
                @Override
                public void onSuccess(String url) {

                }
            };
            failureListener=new onFailed() {
                @Override
                public void onFailed(Object... o) {
                }
            };
        }

    }
}
