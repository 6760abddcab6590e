package com.account.book.quanzi.network.progress;

/**
 * Reports bytes read so far out of contentLength; done is true on the last call.
 */
public interface ProgressListener {
  void onProgress(long currentBytes, long contentLength, boolean done);
}
