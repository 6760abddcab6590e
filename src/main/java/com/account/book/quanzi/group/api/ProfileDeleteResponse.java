package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;

/**
 * Reply to ProfileDeleteRequest; callers read only the error.
 */
public class ProfileDeleteResponse extends QuanZiResponseBase {
}
