/*
 * Runtime permission helpers: a confirmation dialog, a rationale check, a grant check and a check
 * of request results. The three checks loop over varargs and stop at the first entry that decides
 * the answer.
 */
package com.account.book.quanzi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

/**
 * The private constructor leaves only the static methods in use.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * 显示提示信息
     *
     * @param message the 提示消息
     */
    public static void showMessageDialog(final Context context, final String message, final DialogInterface.OnClickListener listener) {
        int themeId;
        // Uses the Material alert theme from Lollipop on and Holo light before it; the dialog has
        // only a positive button, which runs listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            themeId = android.R.style.Theme_Material_Light_Dialog_Alert;
        } else {
            themeId = AlertDialog.THEME_HOLO_LIGHT;
        }
        new AlertDialog.Builder(context, themeId)
                .setTitle("重要提示")
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .create()
                .show();
    }

    /**
     * 是否需要用户授权
     *
     * @param activity    the activity
     * @param permissions the 需要申请的权限
     * @return the boolean
     */
    public static boolean shouldShowRationale(final Activity activity, final String... permissions) {
        // Returns true as soon as any permission needs a rationale; an empty list gives false.
        for (final String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否获取到权限
     *
     * @param context     the context
     * @param permissions 申请的权限
     * @return the boolean
     */
    public static boolean hasPermissions(final Context context, final String... permissions) {
        // Returns false as soon as one permission is not granted; an empty list gives true.
        for (final String p : permissions) {
            if (PermissionChecker.checkSelfPermission(context, p) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 用户请求授权回调结果，是否允许授权
     *
     * @param grantResults the 请求授权回调结果
     * @return the boolean
     */
    public static boolean allGranted(final int... grantResults) {
        // An empty array returns true; every other entry must equal PERMISSION_GRANTED.
        for (final int r : grantResults) {
            if (r != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
