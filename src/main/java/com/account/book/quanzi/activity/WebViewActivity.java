package com.account.book.quanzi.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.RecommendDialog;

/**
 * Shows the page given in the "WEB_URL" extra. "TITLE" names the page; without it the page's own
 * title is shown. "IMAGE_PATH" is the icon of a share, and "SHOW_SHARE" false hides the share
 * button. Pages reach the app through two JavaScript objects: "android" (WebAppInterface) and
 * "webInterface" (WebInterface).
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private View backView = null;
    private View shareView = null;
    private TextView titleView = null;
    private ProgressBar progressBar = null;
    private WebView webView = null;

    private String webUrl = null;
    private String title = null;
    private String imagePath = null;
    private WebAppInterface webAppInterface = null;

    /**
     * An APK the page asked for is handed to the installer once the system download of it ends.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Uri uri = webAppInterface.getDownloadManager().getUriForDownloadedFile(id);
            // Downloads that are not ours, or that failed, have no file.
            if (uri != null) {
                toast(webAppInterface.getAppName() + "下载完成");
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(install);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        shareView = findViewById(R.id.share);
        shareView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webAppInterface = new WebAppInterface(this);
        webView.addJavascriptInterface(webAppInterface, "android");
        webView.addJavascriptInterface(new WebInterface(this), "webInterface");
        // Links on the opened page's host open in this view. Pages here reach both bridges, so
        // links to any other host open in the browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title from the intent wins over the page's own.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(pageTitle);
                }
            }
        });
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        webUrl = intent.getStringExtra("WEB_URL");
        title = intent.getStringExtra("TITLE");
        imagePath = intent.getStringExtra("IMAGE_PATH");
        titleView.setText(title);
        shareView.setVisibility(intent.getBooleanExtra("SHOW_SHARE", true) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        webView.destroy();
    }

    /**
     * Back steps through the page history first and leaves the screen only from its first page.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.share:
                // Shares the page being shown, under its shown title.
                RecommendDialog dialog = new RecommendDialog(this);
                dialog.setTargetUrl(webView.getUrl() != null ? webView.getUrl() : webUrl);
                // Without an icon the dialog shares the bundled one.
                if (!TextUtils.isEmpty(imagePath)) {
                    dialog.setImageUrl(imagePath);
                }
                dialog.setShareTitle(titleView.getText().toString());
                dialog.setSummary(titleView.getText().toString());
                dialog.show();
                break;
            default:
                break;
        }
    }
}
