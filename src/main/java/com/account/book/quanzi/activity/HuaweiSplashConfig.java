/*
 * Holds two helpers for the Huawei channel build. openMarket logs a tracking event, then opens
 * this package's page through an appmarket view intent, showing a toast if no app can handle it.
 * checkLicense keeps the given activity and starts a Drm check. On success the callback posts
 * HuaweiCheckoutSuccessEvent on the default EventBus, and on failure it finishes the kept
 * activity.
 */
package com.account.book.quanzi.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.account.book.quanzi.EventBusEvent.HuaweiCheckoutSuccessEvent;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.huawei.android.sdk.drm.Drm;
import com.huawei.android.sdk.drm.DrmCheckCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * （华为渠道生成apk，闪屏界面配置）
 */
public class HuaweiSplashConfig {
    /**
     * Set by checkLicense so the callback can close the screen when the check fails.
     */
    public Activity activity = null;

    public static void openMarket(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + packageName));
        ZhugeApiManager.zhugeTrack(context,"212_我的_赏个好评");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }

    public void checkLicense(Activity activity) {
        // Must be stored before Drm.check, because onCheckFailed reads it.
        this.activity = activity;
        String packName = activity.getPackageName();
        String licenseId = "YOUR_HUAWEI_DRM_APP_ID";
        String publicKey = "YOUR_HUAWEI_DRM_PUBLIC_KEY";
        MyDrmCheckCallback myDrmCheckCallback = new MyDrmCheckCallback();
        Drm.check(activity, packName, licenseId, publicKey, myDrmCheckCallback);
    }

    private class MyDrmCheckCallback implements DrmCheckCallback {
        MyDrmCheckCallback() {
        }

        @Override
        public void onCheckSuccess() {
            EventBus.getDefault().post(new HuaweiCheckoutSuccessEvent());
        }

        @Override
        public void onCheckFailed() {
            HuaweiSplashConfig.this.activity.finish();
        }
    }
}
