package com.account.book.quanzi.network.interfaces;

import com.account.book.quanzi.api.QuanZiResponseBase;

/**
 * Called with the parsed reply when it carries no error.
 */
public interface onSuccess<T extends QuanZiResponseBase> {
  void onSuccess(T response);
}
