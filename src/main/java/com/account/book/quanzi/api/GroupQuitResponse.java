package com.account.book.quanzi.api;

/**
 * Reply to GroupQuitRequest; callers read only the error.
 */
public class GroupQuitResponse extends QuanZiResponseBase {
}
