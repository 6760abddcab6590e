package com.account.book.quanzi.network.base;

import com.account.book.quanzi.api.QuanZiResponseBase;

/**
 * A reply of the form {"error":{...}} or {"data":...}. Result.Error is the Error class inherited
 * from QuanZiResponseBase, so both reply types carry the same code and message.
 */
public class Result<T> extends QuanZiResponseBase {
  public T data;
}
