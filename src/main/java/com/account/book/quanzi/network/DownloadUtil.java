/*
 * Saves a Retrofit ResponseBody to a file and reports the outcome through listener callbacks held
 * by a Builder. Builder stores the destination directory, the file name and three listeners, each
 * a no-op until replaced. ProgressForwarder relays byte counts from DownloadProgressHandler to the
 * progress listener. SaveToFileCallback writes the body to destDir/fileName and then calls either
 * the success listener with the file path or the failure listener with the cause. Both helpers
 * read their builder field, so it must be assigned before they receive events.
 */
package com.account.book.quanzi.network;

import com.account.book.quanzi.network.interfaces.onCommonSuccess;
import com.account.book.quanzi.network.interfaces.onFailed;
import com.account.book.quanzi.network.progress.DownloadProgressHandler;
import com.account.book.quanzi.network.progress.ProgressListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadUtil {
    public static class Builder {
        /**
         * Joined as new File(destDir, fileName), and FileOutputStream overwrites any existing file
         * at that path.
         */
        String destDir,fileName;
        ProgressListener progressListener;
        onCommonSuccess successListener;
        onFailed failureListener;

        /**
         * Listeners start as no-ops so the callbacks can invoke them without null checks.
         */
        public Builder() {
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
                public void onSuccess(String result) {

                }
            };
            failureListener=new onFailed() {
                @Override
                public void onFailed(Object... o) {
                }
            };
        }

        static class ProgressForwarder extends DownloadProgressHandler {
            /**
             * Read on every progress event, so it must be set before the first one arrives.
             */
            DownloadUtil.Builder builder;

            @Override
            protected void onProgress(long currentBytes, long contentLength, boolean done) {

                builder.progressListener.onProgress(currentBytes, contentLength, done);
            }
        }

        static class SaveToFileCallback implements Callback<ResponseBody> {
            DownloadUtil.Builder builder;

            /**
             * Network-level failure: the throwable reaches the failure listener unchanged and no
             * file is touched.
             */
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                builder.failureListener.onFailed(t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> r) {
                ResponseBody body = r.body();
                // A non-2xx status or a missing body never creates a file; for a 404 the listener
                // receives an IOException with the message HTTP 404.
                if (!r.isSuccessful() || body == null) {
                    builder.failureListener.onFailed(new IOException("HTTP " + r.code()));
                    return;
                }
                File file = new File(builder.destDir, builder.fileName);
                try (InputStream is = body.byteStream();
                        BufferedInputStream bis = new BufferedInputStream(is);
                        FileOutputStream fos = new FileOutputStream(file)) {

                    // Copies in 1024-byte chunks until read returns -1, flushing after each write.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    builder.failureListener.onFailed(e);
                    return;
                }
                // Success fires only after all streams close; an IOException reports failure and removes the
                // partial file.
                builder.successListener.onSuccess(file.getPath());
            }
        }

    }
}
