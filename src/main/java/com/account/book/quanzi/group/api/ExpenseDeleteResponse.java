package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;

/**
 * Reply to ExpenseDeleteRequest; callers read only the error.
 */
public class ExpenseDeleteResponse extends QuanZiResponseBase {
}
