/*
 * Holds one mutable, app-wide default type value that starts at 1.
 */
package com.account.book.quanzi.group.config;

public class RecorderConfig {

    public static int defaultType = 1;
}
