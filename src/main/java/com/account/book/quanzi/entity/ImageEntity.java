/*
 * Tracks one image for upload: a uuid, a path, a success flag and a failure count. The constructor
 * sets only uuid and path, so every new instance starts unsuccessful with zero failures until the
 * setters change them.
 */
package com.account.book.quanzi.entity;

import java.io.Serializable;

public class ImageEntity implements Serializable {
    private String uuid;
    private String path;
    private boolean uploadSuccess;
    //失败的次数
    private int failedCount;

    public ImageEntity(String uuid, String path) {
        this.uuid = uuid;
        this.path = path;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public String getPath() {
        return path;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    /**
     * Stores the given value as is; no increment, bound or reset happens here.
     */
    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
