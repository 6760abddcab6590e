/*
 * Share dialog that offers four targets; when one is tapped, it closes and sends the title,
 * summary, target URL and an image to that target. Callers fill in the content with the setters
 * before a tap. The image either comes from setImageUrl, which downloads it on a background
 * thread, or falls back to the bundled share_icon drawable. Both weixin targets go through
 * WeixinApiManager, qqzone builds a Tencent share bundle, and weibo goes through WeiBoApiManager.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.WeiBoApiManager;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.utils.BitmapUtils;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class RecommendDialog extends AlertDialog implements View.OnClickListener {

	private View weixinLayout;
	private View momentsLayout;
	private View qqzoneLayout;
	private View weiboLayout;

	private Tencent tencent;
	private BaseUiListener uiListener = null;
	private String imageUrl = null;
	private String title = null;
	private String summary = null;
	private String targetUrl;
	private BaseActivity activity = null;
	private Bitmap shareBitmap = null;

	/**
	 * The context must be a BaseActivity, since the qqzone and weibo shares need an activity; any
	 * other context fails the cast here.
	 */
	public RecommendDialog(Context _context) {
		super(_context, R.style.tips_dialog);
		this.activity = (BaseActivity) _context;
	}

	/**
	 * type 1 is the moments target and 0 the chat target; for type 1, title and summary are passed
	 * in swapped order.
	 */
	private void shareToWeixin(String url, int type) {
		if (shareBitmap == null) {
			shareBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.share_icon);
		}
		if (type == 1) {
			WeixinApiManager.WxShareWebpageObject(getContext(), url, summary, title, shareBitmap, type);
		} else {
			WeixinApiManager.WxShareWebpageObject(getContext(), url, title, summary, shareBitmap, type);
		}
	}

	private void shareToQzone() {
		// The bundle carries req_type 1, the text fields, the target URL and an imageUrl list
		// holding the single URL from setImageUrl. The share call is posted to the SDK's main
		// handler so that it runs on the UI thread.
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putString("summary", summary);
		bundle.putString("targetUrl", targetUrl);
		ArrayList<String> imageUrlList = new ArrayList<String>();
		imageUrlList.add(imageUrl);
		bundle.putStringArrayList("imageUrl", imageUrlList);

		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());

		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				tencent.shareToQzone(activity, bundle, uiListener);
			}
		});
	}

	public void shareToWeibo() {
		if (shareBitmap == null) {
			shareBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
		}
		WeiBoApiManager.sendWeiboMessage(activity, targetUrl, title, summary, shareBitmap);
	}

	/**
	 * All callbacks are empty, so the outcome of a qqzone share is not acted on.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {

		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}

	/**
	 * The download fills shareBitmap whenever it returns; a share tapped earlier sees the previous
	 * bitmap or, if there is none, decodes share_icon.
	 */
	public void setImageUrl(final String url) {
		imageUrl = url;
		new Thread(new Runnable() {

			@Override
			public void run() {
				shareBitmap = BitmapUtils.downloadBitmap(url);
			}
		}).start();
	}

	public void setShareTitle(String value) {
		title = value;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public void onClick(View view) {
		// The dialog closes before the chosen share starts.
		dismiss();
		switch (view.getId()) {
		case R.id.weixin_layout:
			shareToWeixin(targetUrl, 0);
			break;
		case R.id.moments_layout:
			shareToWeixin(targetUrl, 1);
			break;
		case R.id.qqzone_layout:
			shareToQzone();
			break;
		case R.id.weibo_layout:
			shareToWeibo();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_recommed_account);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		weixinLayout = findViewById(R.id.weixin_layout);
		momentsLayout = findViewById(R.id.moments_layout);
		qqzoneLayout = findViewById(R.id.qqzone_layout);
		weiboLayout = findViewById(R.id.weibo_layout);
		weixinLayout.setOnClickListener(this);
		momentsLayout.setOnClickListener(this);
		qqzoneLayout.setOnClickListener(this);
		uiListener = new BaseUiListener();
		weiboLayout.setOnClickListener(this);
	}
}
