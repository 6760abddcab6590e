/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): a message of text, an image and a web page.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
