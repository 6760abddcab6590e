package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;

/**
 * Reply to CurrencyCustomRequest; callers read only the error.
 */
public class CurrencyCustomResponse extends QuanZiResponseBase {
}
