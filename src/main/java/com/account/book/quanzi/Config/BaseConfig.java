package com.account.book.quanzi.Config;

import android.os.Environment;

public class BaseConfig {
    /**
     * Both paths are built once, when the class loads. appDir ends with a slash and storageDir
     * does not, so append file names accordingly.
     */
    public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/quanzi/";
    public static boolean alwaysShowDecimal =false;
    public static String helpUrl = "https://www.app.example/help";
    public static boolean showCreator = true;
    public static final String storageDir = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/quanzi");
    /**
     * Where ImageUtils.saveBitmap writes: the app's folder itself, where the avatar screen reads
     * its cropped image back (appDir + file name) to upload it; no trailing slash, like storageDir.
     */
    public static final String imagesPath = storageDir;

    /**
     * The body is empty, so calls have no effect.
     */
    public static final void print(String obj) {
    }
}
