/*
 * Replacement for the app's HTTP library com.michael.corelib (written here, from its callers).
 */
package com.michael.corelib.coreutils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the running app.
 */
public class Environment {

    /**
     * The app's versionName; an empty string where the package declares none.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
