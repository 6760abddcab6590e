package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;

/**
 * Reply to SquareAllRequest; callers read only the error.
 */
public class SquareAllResponse extends QuanZiResponseBase {
}
