package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.QuanZiResponseBase;

/**
 * Reply to CpatchaRequest; the code itself goes to the user's phone, so only the error is read.
 */
public class CpatchaResponse extends QuanZiResponseBase {
}
