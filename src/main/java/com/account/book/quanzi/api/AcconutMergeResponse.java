package com.account.book.quanzi.api;

/**
 * Reply to AccountMergeRequest; callers read only the error.
 */
public class AcconutMergeResponse extends QuanZiResponseBase {
}
