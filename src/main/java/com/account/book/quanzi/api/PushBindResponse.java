package com.account.book.quanzi.api;

/**
 * Reply to PushBindRequest; callers read only the error.
 */
public class PushBindResponse extends QuanZiResponseBase {
}
