package com.account.book.quanzi.dao;

import android.content.Context;

/**
 * Holds one share listener, strongly, until it is replaced or cleared with null.
 */
public class WeiBoInfoManager
{
    public static final String SERVICE_NAME = "com.account.book.services.dao.wxinfo";
    private static WeiBoInfoManager mWXInfoManager;
    private WeiBoShareSuccessListener mWxShareSucessListener;
    private Context context;

    public WeiBoInfoManager(Context context)
    {
        this.context = context;
    }

    /**
     * The Context matters only on the first call.
     */
    public static WeiBoInfoManager getWeiBoInfoManager(Context context)
    {
        if (mWXInfoManager == null)
        {
            mWXInfoManager = new WeiBoInfoManager(context);
        }
        return mWXInfoManager;
    }

    public void setShareListener(WeiBoShareSuccessListener shareListener)
    {
        mWxShareSucessListener = shareListener;
    }

    /**
     * The share result is dropped when no listener is set.
     */
    public void share()
    {
        if (mWxShareSucessListener != null)
        {
            mWxShareSucessListener.onSuccess();
        }
    }

    public interface WeiBoShareSuccessListener
    {
        public void onSuccess();
    }
}
