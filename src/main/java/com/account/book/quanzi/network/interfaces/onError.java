package com.account.book.quanzi.network.interfaces;

import com.account.book.quanzi.api.QuanZiResponseBase;

/**
 * Called with the parsed reply when its error field is set.
 */
public interface onError<T extends QuanZiResponseBase> {
  void onError(T response);
}
