/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): its helper that makes an identifier for a shared
 * object.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
