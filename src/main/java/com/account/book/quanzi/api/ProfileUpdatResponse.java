package com.account.book.quanzi.api;

/**
 * Reply to ProfileUpdateRequest; callers read only the error.
 */
public class ProfileUpdatResponse extends QuanZiResponseBase {
}
