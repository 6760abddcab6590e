/*
 * Builds a share request and sends it to the Weibo client through the Weibo SDK. sendWeiboMessage
 * gets the cached share API and checks that the client is installed and supports the API. Only
 * then does sendSingleMessage put text, web page and image objects into one multi-message and send
 * it. Any Throwable along the way is printed and swallowed, so the caller gets no sign of whether
 * sharing started.
 */
package com.account.book.quanzi.dao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WeiBoApiManager
{

    /**
     * Created and registered once, on first use, with the first activity passed in; later
     * activities reuse it.
     */
    private static IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * 创建图片消息对象。
     * 
     * @return 图片消息对象。
     */
    private static ImageObject getImageObj(Bitmap bitmap)
    {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 创建文本消息对象。
     * 
     * @return 文本消息对象。
     */
    private static TextObject getTextObj(String content)
    {
        TextObject textObject = new TextObject();
        textObject.text = content;
        return textObject;
    }

    /**
     * 创建网页消息对象。
     * 
     * @return 网页消息对象。
     */
    private static WebpageObject getWebpageObj(String url, String title, String discription, Bitmap thumbImage)
    {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID from the SDK identifies each web page object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = discription;
        // 设置缩略图
        mediaObject.setThumbImage(thumbImage);
        mediaObject.actionUrl = url;
        // The description also serves as the page object's default text.
        mediaObject.defaultText = discription;
        return mediaObject;
    }

    public static IWeiboShareAPI getWeiboShareAPI(Activity activity)
    {
        if (mWeiboShareAPI == null)
        {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
            mWeiboShareAPI.registerApp();
        }
        return mWeiboShareAPI;
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。同时分享文本、网页和图片。
     */
    private static void sendSingleMessage(Activity activity, String webUrl, String title, String description,
            Bitmap bitmap)
    {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Text is attached only for a non-empty description and the web page only for a non-empty
        // URL. The image object is set in every case, with whatever bitmap was given.
        if (!TextUtils.isEmpty(description))
        {
            weiboMessage.textObject = getTextObj(description);
        }

        if (!TextUtils.isEmpty(webUrl))
        {
            weiboMessage.mediaObject = getWebpageObj(webUrl, title, description, bitmap);
        }

        weiboMessage.imageObject = getImageObj(bitmap);

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(activity, request);
    }

    /**
     * 发送消息到微博，唤起微博客户端。
     */
    public static void sendWeiboMessage(Activity activity, String webUrl, String title, String description,
            Bitmap bitmap)
    {

        try
        {
            mWeiboShareAPI = getWeiboShareAPI(activity);
            if (mWeiboShareAPI.isWeiboAppInstalled() && mWeiboShareAPI.isWeiboAppSupportAPI())
            {

                // 仅在微博客户端已安装且支持分享接口时发送
                if (mWeiboShareAPI != null)
                {
                    sendSingleMessage(activity, webUrl, title, description, bitmap);
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

}
