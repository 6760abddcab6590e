package com.account.book.quanzi.api;

/**
 * Reply to ImageUploadRequest; callers read only the error.
 */
public class ImageUploadResponse extends QuanZiResponseBase {
}
