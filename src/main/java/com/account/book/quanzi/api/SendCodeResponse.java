package com.account.book.quanzi.api;

/**
 * Reply to SendCodeRequest, TouristSendCodeRequest and ShareLogRequest; callers read only the error.
 */
public class SendCodeResponse extends QuanZiResponseBase {
}
