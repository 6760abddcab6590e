package com.account.book.quanzi.api;

/**
 * Reply with nothing beyond the error, shared by requests whose callers check only for an error.
 */
public class CommonResponse extends QuanZiResponseBase {
}
