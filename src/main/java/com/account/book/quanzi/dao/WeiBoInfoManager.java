/*
 * Forwards a Weibo share-success event to the one listener set through setShareListener, and does
 * nothing when none is set. getWeiBoInfoManager lazily creates one shared instance and keeps the
 * first context it is given.
 */
package com.account.book.quanzi.dao;

import android.content.Context;

public class WeiBoInfoManager
{
    public static final String SERVICE_NAME = "com.account.book.services.dao.wxinfo";
    private static WeiBoInfoManager mWeiBoInfoManager;
    /**
     * Held by a strong reference and replaced by each setShareListener call.
     */
    private WeiBoShareSuccessListener mWeiBoShareSuccessListener;
    private Context context;

    public WeiBoInfoManager(Context context)
    {
        this.context = context;
    }

    public static WeiBoInfoManager getWeiBoInfoManager(Context context)
    {
        if (mWeiBoInfoManager == null)
        {
            mWeiBoInfoManager = new WeiBoInfoManager(context);
        }
        return mWeiBoInfoManager;
    }

    public void setShareListener(WeiBoShareSuccessListener shareListener)
    {
        mWeiBoShareSuccessListener = shareListener;
    }

    public void share()
    {
        if (mWeiBoShareSuccessListener != null)
        {
            mWeiBoShareSuccessListener.onSuccess();
        }
    }

    public interface WeiBoShareSuccessListener
    {
        public void onSuccess();
    }
}
