/*
 * Runs the about, export, number-display and VIP screens against the server from GroupServerRule.
 * Each test builds its screen directly, clicks its views and either idles the main looper or waits
 * through the rule for a server reply. It then checks started intents, shown dialogs, stored
 * preferences or the server's profile answer. The export test depends on the per-book export count
 * kept in the screen's preferences, and the VIP test depends on the rule's user not having 150
 * points.
 */
package com.account.book.quanzi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.api.MyProfileRequest;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.views.VipInfoDialog;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The settings screens against the replacement server: the about page's links, the export by
 * e-mail with its monthly limit for a user without VIP, the number display mode, VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Provides the app context and server calls for every test.
     */
    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void aboutListsTheServersLinksAndOpensOneInTheWebView() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        final ListView links = (ListView) about.findViewById(R.id.listview);
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only after the server reply, so it may be null at first, and
                // the list is expected to hold two links.
                return links.getAdapter() != null && links.getAdapter().getCount() == 2;
            }
        });
        // The first link is expected to be the user agreement, opened in the app's web view with
        // its URL and title as extras.
        links.performItemClick(null, 0, 0);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/agreement.html", page.getStringExtra("WEB_URL"));
        assertEquals("用户协议", page.getStringExtra("TITLE"));
    }

    @Test
    public void withoutVipTheThirdExportInAMonthOffersVipInstead() {
        // The export screen takes the id of what to export and its type from the intent, here a
        // book with the id "book-7".
        Intent intent = new Intent(server.app, ExportActivity.class);
        intent.putExtra(ExportActivity.extraIdKey, "book-7");
        intent.putExtra(ExportActivity.extraTypeKey, ExportActivity.typeBook);
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        ((android.widget.EditText) export.findViewById(R.id.email_text)).setText("me@example.com");
        final View progress = export.findViewById(R.id.progressBar);
        // The first two sends are allowed: each one shows the progress bar and waits until the
        // reply hides it.
        for (int i = 1; i <= 2; i++) {
            export.findViewById(R.id.email_send).performClick();
            assertEquals(View.VISIBLE, progress.getVisibility());
            // The server's answer (the book is not on the server here) ends the send.
            GroupServerRule.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return progress.getVisibility() != View.VISIBLE;
                }
            });
        }
        // The third send in the month shows a dialog instead of sending, so the progress bar stays
        // hidden.
        export.findViewById(R.id.email_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        assertTrue(progress.getVisibility() != View.VISIBLE);
        // The count is kept as JSON in the screen's preferences under the book's id, and it counts
        // only the two sends that went out.
        assertTrue(export.getSharedPreferences().getString("book-7", "").contains("\"export_times\":2"));
    }

    @Test
    public void numberDisplayModeIsKeptAndUsed() {
        NumberDisplayModeActivity mode = Robolectric.buildActivity(NumberDisplayModeActivity.class).setup().get();
        // Opening the screen uploads the settings; the server's answer sets them back, so it is
        // awaited as a user would.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Each mode choice sets the static BaseConfig flag and the stored preference together, and
        // both are checked.
        mode.findViewById(R.id.show_double).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseConfig.alwaysShowDecimal);
        assertTrue(SharedPreferencesUtils.getInstance(server.app).isAlwaysShowDecimal());
        mode.findViewById(R.id.show_int).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BaseConfig.alwaysShowDecimal);
        assertFalse(SharedPreferencesUtils.getInstance(server.app).isAlwaysShowDecimal());
    }

    @Test
    public void exchangingVipWithoutEnoughScoreOpensTheScoreDialog() {
        VipMyProfileActivity vip = Robolectric.buildActivity(VipMyProfileActivity.class).setup().get();
        // The idle lets the screen's first work finish before the exchange is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        vip.findViewById(R.id.exchange_vip).performClick();
        // Confirms only the dialog titled with the 150-point cost. If none is shown, nothing is
        // clicked and the wait below times out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
            if (dialog.isShowing() && title != null && title.getText().toString().startsWith("即将消耗150积分")) {
                dialog.findViewById(R.id.commit).performClick();
            }
        }
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                // Without enough score, the reply opens a VipInfoDialog instead of granting VIP.
                return latest instanceof VipInfoDialog && latest.isShowing();
            }
        });
        // VIP state 0 both on the device and on the server shows that nothing was granted.
        assertEquals(0, new LoginInfoDAO(server.app).getLoginInfo().vipInfo.state);
        assertEquals(0, server.send(new MyProfileRequest()).data.vipInfo.state);
    }
}
