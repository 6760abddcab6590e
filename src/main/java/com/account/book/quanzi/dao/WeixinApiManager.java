/*
 * Sends share and login requests to WeChat through one lazily created IWXAPI. Each of the two
 * share methods wraps an image or a web page in a WXMediaMessage with a thumbnail. It tags the
 * request with the current time as the transaction and with the given scene, then hands it to the
 * API from getIWXAPI. login sends an authorization request that asks for the user-info scope.
 */
package com.account.book.quanzi.dao;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinApiManager
{

    private static String weixinAppId;
    public static IWXAPI iwxapi;

    /**
     * Recycles the caller's bitmap unless it is the thumbnail itself, so the caller must not use it
     * after this call.
     */
    public static void WxShareImageObject(Context context, Bitmap bitmap, int type)
    {

        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage(imgObj);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = type;
        req.message = msg;

        // The thumbnail is always 150 by 200 whatever the source's aspect ratio.
        // createScaledBitmap returns the source object itself when it already has that size, which
        // is why the recycle is guarded.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 200, true);
        if (thumbBitmap != bitmap)
        {
            bitmap.recycle();
        }
        msg.setThumbImage(thumbBitmap);
        getIWXAPI(context).sendReq(req);
    }

    public static void WxShareWebpageObject(Context context, String url, String title, String discription,
            Bitmap thumbImage, int type)
    {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = discription;
        // For a scene value of 1 the description is used as the title too, so the title argument
        // has no effect for that scene.
        if (type == 1)
        {
            msg.title = discription;
        }
        msg.setThumbImage(thumbImage);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type;

        getIWXAPI(context).sendReq(req);

    }

    public static IWXAPI getIWXAPI(Context context)
    {
        // The first caller's context creates and registers the API; every later call returns that
        // same instance.
        if (iwxapi == null)
        {
            weixinAppId = "YOUR_WEIXIN_APP_ID";
            iwxapi = WXAPIFactory.createWXAPI(context, weixinAppId, true);
            iwxapi.registerApp(weixinAppId);
        }
        return iwxapi;
    }

    public static void login(Context context)
    {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        getIWXAPI(context).sendReq(req);
    }

}
