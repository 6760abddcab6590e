package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;

/**
 * Reply to ProfileAliasRequest; callers read only the error.
 */
public class ProfileAliasResponse extends QuanZiResponseBase {
}
