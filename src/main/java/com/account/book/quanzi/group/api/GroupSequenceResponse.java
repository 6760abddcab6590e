package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;

/**
 * Reply to GroupSequenceRequest; it carries nothing but the error.
 */
public class GroupSequenceResponse extends QuanZiResponseBase {
}
