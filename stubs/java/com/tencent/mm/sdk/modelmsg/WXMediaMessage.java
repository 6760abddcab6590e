/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): a shared message, its media object, title,
 * description and thumbnail.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public String title;
    public String description;
    public Bitmap thumbImage;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public final void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }

    public interface IMediaObject {
    }
}
