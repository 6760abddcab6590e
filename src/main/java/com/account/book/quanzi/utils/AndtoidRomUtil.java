/*
 * Checks by reflection whether the platform's Build class declares a public hasSmartBar method.
 */
package com.account.book.quanzi.utils;

import android.os.Build;

import java.lang.reflect.Method;

public class AndtoidRomUtil {

    /**
     * 判断设备是否有SmartBar
     * @return true OR false
     */
    public static boolean isSmartBarDevice() {

        boolean hasSmartBarDevice = true;

        try {
            // getMethod throws when the method is absent, and the catch turns that into false; a
            // found method yields true.
            Method hasSmartBar = Build.class.getMethod("hasSmartBar");
            if (hasSmartBar != null) {
                hasSmartBarDevice = true;
            } else {
                hasSmartBarDevice = false;
            }
        } catch (Exception e) {
            hasSmartBarDevice = false;
        }

        return hasSmartBarDevice;
    }



}
