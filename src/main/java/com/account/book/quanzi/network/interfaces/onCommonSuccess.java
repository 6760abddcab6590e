package com.account.book.quanzi.network.interfaces;

/**
 * Called with a plain string: the raw reply body for a request, the saved file's path for a
 * download.
 */
public interface onCommonSuccess {
  void onSuccess(String result);
}
