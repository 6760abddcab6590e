/*
 * Acts as a bridge that WebView page script calls through its annotated methods to download an
 * APK, open the points shop, VIP or score screens, log page HTML, or show a share dialog.
 * Downloads go through the system DownloadManager obtained in the constructor. The last file name
 * and download id stay in fields, and getAppName and getDownloadManager expose them to native
 * code. Those two getters lack the annotation, so page script cannot call them.
 */
package com.account.book.quanzi.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.RecommendDialog;

public class WebAppInterface {
    Context context;
    /**
     * Holds the id of the last enqueued download, and stays -1 until startDownload has run.
     */
    private long downloadId = -1;
    private String appName;
    private DownloadManager downloadManager;

    RecommendDialog recommendDialog = null;
    private String pointsShopUrl = "https://app.example/duiba/pointsshop";

    /** Instantiate the interface and set the context */
    WebAppInterface(Context c) {
        context = c;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void startDownload(String url, String title){
        Uri uri = Uri.parse(url);
        String[] items = url.split("\\/");
        appName = items[items.length -1] + ".apk";

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType("application/vnd.android.package-archive");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName);
        request.setTitle(title);

        // enqueue returns the id at once, and the system service fetches the file in the
        // background.
        downloadId = downloadManager.enqueue(request);
        Toast.makeText(context,title+"下载中...",Toast.LENGTH_SHORT).show();
    }

    /** Start downloading an APK requested by the web page */
    @JavascriptInterface
    public void downloadApk(String url, String title) {
        // A null or empty URL is only logged. The title is passed on unchecked.
        if(url != null && !"".equals(url)){
            MyLog.error("WebAppInterface","Will download apk:"+url);
            startDownload(url,title);
        } else {
            MyLog.debug("WebAppInterface","The download url is blank!");
        }
    }

    @JavascriptInterface
    public void toStore(){
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("WEB_URL",pointsShopUrl);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void openVip(){
        // Starts the VIP screen with no score extra, so it shows 0 points until its score request
        // succeeds.
        Intent intent = new Intent(context,VipMyProfileActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void openScore(){
        Intent intent = new Intent(context,ScoreActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void getSource(String html){
        int length = html.length();
        int bufferSize = 500;
        // Logs full 500-character chunks, then the last 500 characters. For length 1200 the loop
        // logs 0–500 and 500–1000, and the final line logs 700–1200, overlapping the previous
        // chunk. Below 500 characters only the final line runs, logging the whole string.
        for (int i = 0; i < length/bufferSize; i++) {
            Log.d("html=", html.substring(i*bufferSize,(i+1)*bufferSize)+"\n---------------------------------------------------------------\n---------------------------------------------------------------");
        }
        Log.d("html=", html.substring(Math.max(0, length-bufferSize)));
    }

    @JavascriptInterface
    public void myRecommand(final String shareTitle,final String summary, final String imageUrl,final String targetUrl){
        // imageUrl may be empty. If the title, summary or target URL is empty, nothing is shown.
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

    public String getAppName() {
        return appName;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }
}
