package com.account.book.quanzi.network;

import com.account.book.quanzi.network.progress.DownloadProgressHandler;

class DownloadUtil$Builder$4 extends DownloadProgressHandler {
  DownloadUtil.Builder builder;

  @Override
  protected void onProgress(long currentBytes, long contentLength, boolean done) {

    // Forwards progress to the builder's listener, so builder must be assigned before progress
    // arrives.
    builder.progressListener.onProgress(currentBytes, contentLength, done);
  }
}
