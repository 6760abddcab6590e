/*
 * Shares a web page link with a fixed title and a resource description through the WeChat and
 * Weibo managers, attaching a thumbnail bitmap. One instance is kept for the process, and each
 * getInstance call replaces its context, so later shares use the most recent caller's context.
 * When no bitmap is held, the bundled share_icon drawable is decoded on the first share and reused
 * afterwards.
 */
package com.account.book.quanzi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.WeiBoApiManager;
import com.account.book.quanzi.dao.WeixinApiManager;

public class ShareUtils {
	
	/**
	 * The context passed in by the latest call is kept and used for the next share.
	 */
	private static ShareUtils instance = null;
	private Context context = null;
	private String imageUrl = null;
	private String shareTitle = "圈子账本";
	private String description = null;
	private Bitmap shareBitmap = null;
	
	private ShareUtils(Context context){
		this.context = context;
		// 创建加载分享图片的线程（未启动）
		new Thread(new Runnable() {
			@Override
			public void run() {
				shareBitmap = BitmapUtils.downloadBitmap(imageUrl);
			}
		});
		// imageUrl and description are read once from the first context's resources. Later
		// contexts do not reload them.
		imageUrl = context.getResources().getString(R.string.image_url);
		// 初始化描述
		description = context.getResources().getString(R.string.description);
	}
	
	public static ShareUtils getInstance(Context context){
		if (instance == null){
			instance = new ShareUtils(context);
		}
		instance.context = context;
		return instance;
	}
	
	public void shareToWeixin(int sharesence, String url){
		if (shareBitmap == null){
			shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_icon);
		}
		// sharesence is passed unchanged to the WeChat manager.
		WeixinApiManager.WxShareWebpageObject(context, url, 
				shareTitle, description, shareBitmap, sharesence);
	}
	
	public void shareToWeibo(String url){
		if (shareBitmap == null){
			shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_icon);
		}
		// The context given to the latest getInstance must be an Activity here, or the cast throws
		// ClassCastException.
		WeiBoApiManager.sendWeiboMessage((Activity) context, url,
				shareTitle, description, shareBitmap);
	}
}
