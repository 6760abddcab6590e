/*
 * Stand-in for the Huawei DRM SDK (com.huawei.android.sdk.drm): the outcome of a licence check. The
 * stand-in Drm only ever calls onCheckFailed.
 */
package com.huawei.android.sdk.drm;

public interface DrmCheckCallback {

    void onCheckSuccess();

    void onCheckFailed();
}
