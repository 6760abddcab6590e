package com.account.book.quanzi.network.interfaces;

/**
 * Called when no usable reply arrived. HttpBuilder passes the HTTP code (200 for a transport
 * failure), the translated message and the throwable or null; a download passes the throwable
 * alone.
 */
public interface onFailed {
  void onFailed(Object... objects);
}
