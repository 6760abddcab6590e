/*
 * Passes WeChat login codes and share-success events on to the single listener registered for
 * each. getWXInfoManager returns one lazily created instance. Each setter replaces the previous
 * listener, and returnCode and share do nothing while no listener is set.
 */
package com.account.book.quanzi.dao;

import android.content.Context;

public class WXInfoManager
{
    public static final String SERVICE_NAME = "com.account.book.services.dao.wxinfo";
    private static WXInfoManager mWXInfoManager;
    /**
     * Held by strong references, so a registered listener stays reachable until it is replaced or
     * set to null.
     */
    private WXLoginListener mWXLoginListener;
    private WXShareSuccessListener mWxShareSucessListener;
    private Context context;

    public WXInfoManager(Context context)
    {
        this.context = context;
    }

    public static WXInfoManager getWXInfoManager(Context context)
    {
        if (mWXInfoManager == null)
        {
            mWXInfoManager = new WXInfoManager(context);
        }
        return mWXInfoManager;
    }

    public void returnCode(String code)
    {
        if (mWXLoginListener != null)
        {
            mWXLoginListener.onSuccess(code);
        }
    }

    public void setListener(WXLoginListener listener)
    {
        mWXLoginListener = listener;
    }

    public void setShareListener(WXShareSuccessListener shareListener)
    {
        mWxShareSucessListener = shareListener;
    }

    public void share()
    {
        if (mWxShareSucessListener != null)
        {
            mWxShareSucessListener.onSuccess();
        }
    }

    public interface WXLoginListener
    {
        public void onSuccess(String code);
    }

    public interface WXShareSuccessListener
    {
        public void onSuccess();
    }
}
