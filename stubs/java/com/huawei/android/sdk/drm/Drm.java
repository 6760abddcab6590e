/*
 * Stand-in for the Huawei DRM SDK (com.huawei.android.sdk.drm), which no registry serves: a licence
 * server that always refuses. check() calls onCheckFailed every time and never onCheckSuccess;
 * nothing (no argument, setting or state) makes it pass.
 */
package com.huawei.android.sdk.drm;

import android.app.Activity;

public final class Drm {

    private Drm() {
    }

    public static void check(Activity activity, String packageName, String licenseId, String publicKey,
            DrmCheckCallback callback) {
        callback.onCheckFailed();
    }
}
