/*
 * Exposes a smaller set of WebView script calls than WebAppInterface: the share dialog, plus
 * starting the VIP and score screens from the context given to the constructor.
 */
package com.account.book.quanzi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.account.book.quanzi.views.RecommendDialog;

public class WebInterface {
    private Context context;
    RecommendDialog recommendDialog;

    WebInterface(Context c) {
        context = c;
    }

    @JavascriptInterface
    public void myRecommand(final String shareTitle,final String summary, final String imageUrl,final String targetUrl){
        // imageUrl may be empty. Without a title, summary and target URL, the call does nothing.
        if(!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(summary) && !TextUtils.isEmpty(targetUrl)){
            // Page script calls in on the bridge's own thread; the dialog is made on the main one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //弹出推荐发送框
                    recommendDialog = new RecommendDialog(context);
                    recommendDialog.setTargetUrl(targetUrl);
                    recommendDialog.setImageUrl(imageUrl);
                    recommendDialog.setShareTitle(shareTitle);
                    recommendDialog.setSummary(summary);
                    recommendDialog.show();
                }
            });
        }
    }

    @JavascriptInterface
    public void openVip(){
        // No score extra is passed, so the VIP screen starts at 0 points until its own score
        // request succeeds.
        Intent intent = new Intent(context,VipMyProfileActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void openScore(){
        Intent intent = new Intent(context,ScoreActivity.class);
        context.startActivity(intent);
    }
}
