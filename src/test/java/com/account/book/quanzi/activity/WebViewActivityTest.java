/*
 * Checks the web page screen under Robolectric from its intent extras alone, with no server. The
 * shadow WebView records loaded URLs and registered JavaScript interfaces. This lets the tests
 * read the loaded URL, call the WebViewClient's URL override directly, and call the two bridge
 * objects as page script would. onPageThread runs each bridge call on a separate thread and then
 * idles the main looper, so dialogs the call posts are showing before the asserts.
 */
package com.account.book.quanzi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.RecommendDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page opened from the app, as the about and help entries open it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void thePageIsLoadedUnderItsTitle() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, WebViewActivity.class);
        // The page URL, its title and whether to show the share button all come in as intent
        // extras.
        intent.putExtra("WEB_URL", "http://localhost/help.html");
        intent.putExtra("TITLE", "帮助");
        intent.putExtra("SHOW_SHARE", false);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = (WebView) screen.findViewById(R.id.webview);
        // The shadow records the last URL given to the WebView, since no real page loads under
        // Robolectric.
        assertEquals("http://localhost/help.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("帮助", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // With SHOW_SHARE false, the share button is GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.share).getVisibility());
    }

    @Test
    public void linksToAnotherHostOpenInTheBrowser() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("WEB_URL", "http://localhost/help.html");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) screen.findViewById(R.id.webview);
        // The client is taken from the shadow so its override can be called as the WebView would
        // call it.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A link on the same host loads in the same WebView.
        client.shouldOverrideUrlLoading(webView, "http://localhost/faq.html");
        assertEquals("http://localhost/faq.html", shadowOf(webView).getLastLoadedUrl());
        // A link to another host leaves the WebView on the last page and starts an ACTION_VIEW
        // intent for that URL.
        client.shouldOverrideUrlLoading(webView, "http://elsewhere.example/page.html");
        assertEquals("http://localhost/faq.html", shadowOf(webView).getLastLoadedUrl());
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/page.html", browser.getDataString());
    }

    @Test
    public void thePageRecommendsFromItsBridgeThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("WEB_URL", "http://localhost/vip.html");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) screen.findViewById(R.id.webview);
        // The page has two bridge objects, registered under "webInterface" and "android", and both
        // answer the same recommend call.
        WebInterface bridge = (WebInterface) shadowOf(webView).getJavascriptInterface("webInterface");
        WebAppInterface android = (WebAppInterface) shadowOf(webView).getJavascriptInterface("android");
        // The recommend call is made from a thread other than the main one, as page script calls
        // arrive, and it must still show a RecommendDialog.
        onPageThread(() -> bridge.myRecommand("记账", "一起记账", "http://localhost/a.png", "http://localhost/invite"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecommendDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first dialog is dismissed, so the next check sees the second call's dialog showing.
        ShadowDialog.getLatestDialog().dismiss();

        onPageThread(() -> android.myRecommand("记账", "一起记账", "http://localhost/a.png", "http://localhost/invite"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs a bridge call as page script does, on a thread of its own, then the main looper. */
    private static void onPageThread(Runnable call) throws InterruptedException {
        // join() waits for the call to return before idling, so anything it posted to the main
        // looper is already queued.
        Thread page = new Thread(call);
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
