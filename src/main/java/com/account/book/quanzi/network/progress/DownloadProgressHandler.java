package com.account.book.quanzi.network.progress;

/**
 * Receives the progress of a download; a subclass forwards it where it is shown.
 */
public abstract class DownloadProgressHandler {
  protected abstract void onProgress(long currentBytes, long contentLength, boolean done);
}
