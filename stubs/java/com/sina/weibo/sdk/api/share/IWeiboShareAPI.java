/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: the share API as seen
 * on a phone without Weibo. Weibo is reported not installed, and a request sent anyway is not
 * delivered.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
