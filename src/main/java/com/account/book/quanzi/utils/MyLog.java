/*
 * Every method has an empty body, so all logging calls made through this class produce no output.
 */
package com.account.book.quanzi.utils;

public class MyLog {

    public static void verbose(String tag, String msg) {
    }

    public static void debug(String tag, String msg){
    }

    public static void info(String tag, String msg){
    }

    public static void error(String tag, String msg){
    }

    public static void warn(String tag, String msg){
    }

    public static void log(String tag, String msg){
    }
}
