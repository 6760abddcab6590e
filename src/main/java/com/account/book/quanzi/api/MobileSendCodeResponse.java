package com.account.book.quanzi.api;

/**
 * Reply to MobileSendCodeRequest; callers read only the error.
 */
public class MobileSendCodeResponse extends QuanZiResponseBase {
}
