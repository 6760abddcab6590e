/*
 * Builds the app's storage root path: a quanzi folder under external storage, ending with a slash.
 */
package com.account.book.quanzi.group.config;

import android.os.Environment;

public class Config {

    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/quanzi/";

}
