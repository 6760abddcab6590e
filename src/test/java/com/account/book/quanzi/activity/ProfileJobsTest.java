/*
 * Drives the profile, number-binding, merge, unbind, avatar and share screens under Robolectric,
 * and checks most changes twice: in the login info stored on the device and in the server's answer
 * to a profile request. Replies arrive asynchronously, so each test clicks views and then waits,
 * through the rule's waitFor, for a text, a finishing screen or a started activity before it reads
 * any state. The private helpers carry the shared steps. bindNumber fills in and commits the bind
 * form, next opens whatever screen an activity started, and unbindFrom runs an unbind screen and
 * feeds its result back to the card.
 */
package com.account.book.quanzi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.api.BindWeixinRequest;
import com.account.book.quanzi.api.LoginRequest;
import com.account.book.quanzi.api.MyProfileRequest;
import com.account.book.quanzi.api.MyProfileResponse;
import com.account.book.quanzi.api.SendCodeRequest;
import com.account.book.quanzi.api.UnbindWeixinRequest;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.server.QuanZiServer;
import com.account.book.quanzi.views.ProShareDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The profile screens against the replacement server, for a user logged in by WeChat: name and
 * gender, career, binding a number (and merging with the user who had it), unbinding, the days share.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The rule gives every test the app context, the logged-in user, direct server calls and the
     * verification codes the server issued.
     */
    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void nameGenderAndANewNumberReachTheServer() {
        // setup() takes the screen through create, start and resume, so its views and click
        // listeners exist before the first click.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.name_layout).performClick();
        // The name row opens a dialog rather than a screen, so the edit field and commit button
        // are looked up in the dialog that was shown last.
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.edit)).setText("老王");
        nameDialog.findViewById(R.id.commit).performClick();
        // The card text changes only after the server replies, so the test waits for it instead of
        // asserting at once.
        waitForText(info, R.id.name_text, "老王");
        info.findViewById(R.id.sex_layout).performClick();
        // Choosing the girl option is what the later checks see as sex 2 and the text "女".
        ShadowDialog.getLatestDialog().findViewById(R.id.girl).performClick();
        waitForText(info, R.id.sex_text, "女");

        info.findViewById(R.id.mobile_layout).performClick();
        // The mobile row starts the bind screen through an intent, and next builds that screen
        // from the same intent.
        BindMobileActivity bind = next(info, BindMobileActivity.class);
        bindNumber(bind, "13700000001");
        waitUntilFinishing(bind);

        // A fresh DAO reads the login info as stored, so the check covers persistence and not only
        // what the screen shows.
        LoginInfoDAO.LoginInfo stored = new LoginInfoDAO(server.app).getLoginInfo();
        assertEquals("老王", stored.name);
        assertEquals(2, stored.sex);
        assertEquals("13700000001", stored.mobile);
        MyProfileResponse profile = server.send(new MyProfileRequest());
        assertEquals("老王", profile.data.name);
        assertEquals(2, profile.data.sex);
        assertEquals("13700000001", profile.data.mobile);
    }

    @Test
    public void bindingAnotherUsersNumberMergesIntoTheWeixinAccount() {
        // The number first gets a user of its own by logging in with a code, so that binding it
        // later hits an existing account.
        server.send(new SendCodeRequest("13700000002", 0));
        String other = server.send(new LoginRequest("13700000002", server.code("13700000002"))).data.id;

        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        bindNumber(bind, "13700000002");
        // Binding a number that belongs to another user leads to the merge screen instead of
        // finishing, and that screen shows the number as the other account's name.
        MergeAccountActivity merge = next(bind, MergeAccountActivity.class);
        assertEquals("13700000002", ((TextView) merge.findViewById(R.id.p_name)).getText().toString());
        merge.findViewById(R.id.merge_account).performClick();
        // The merge button asks for confirmation in a dialog, and the merge happens only after the
        // commit inside that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        next(merge, MergeAccountSucessAcivity.class);

        MyProfileResponse kept = server.send(new MyProfileRequest());
        // After the merge, the kept account is still the WeChat user of the rule, now carrying the
        // number.
        assertEquals(server.user.id, kept.data.id);
        assertEquals("13700000002", kept.data.mobile);
        // The number's own user is gone: logging in by it now reaches the kept user.
        server.send(new SendCodeRequest("13700000002", 0));
        assertEquals(server.user.id, server.send(new LoginRequest("13700000002", server.code("13700000002"))).data.id);
        // This shows the merge did not simply switch the session to the number's earlier account.
        assertTrue(!other.equals(server.user.id));
    }

    @Test
    public void aCodeThatCouldNotBeSentCanBeAskedForAgain() {
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        // The server is stopped after the screen is built, so only the code request fails.
        QuanZiServer.stop();
        ((EditText) bind.findViewById(R.id.phone_input)).setText("13700000004");
        final View button = bind.findViewById(R.id.get_phone_token_btn);
        button.performClick();
        // The button is disabled as soon as it is clicked, before any reply, so a second request
        // cannot start while one is pending.
        assertFalse(button.isEnabled());
        // The failure toast is the sign that the failed request has come back.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "发送短信失败,请检查网络".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        GroupServerRule.settle();
        // Being enabled again after the failure is what lets the user ask for a new code.
        assertTrue(button.isEnabled());
    }

    @Test
    public void weixinIsUnboundOnlyOnceANumberIsBound() {
        // With no number bound, WeChat is the only way in, so the unbind screen refuses with a
        // toast and never calls the server.
        UnBindWeixinActivity refused = Robolectric.buildActivity(UnBindWeixinActivity.class).setup().get();
        refused.findViewById(R.id.unbind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无法解绑，请先绑定手机号再解除绑定微信", ShadowToast.getTextOfLatestToast());
        // The refusal must leave the server's binding as it was.
        assertTrue(server.send(new MyProfileRequest()).data.isWeixinBind);

        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        bindNumber(bind, "13700000003");
        waitUntilFinishing(bind);
        UnBindWeixinActivity unbind = Robolectric.buildActivity(UnBindWeixinActivity.class).setup().get();
        unbind.findViewById(R.id.unbind).performClick();
        // Once a number is bound, the unbind goes through a confirm dialog and then finishes the
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        waitUntilFinishing(unbind);

        // On success the screen still sets the error extra, but to an empty string.
        assertEquals("", shadowOf(unbind).getResultIntent().getStringExtra("UNBIND_ERROR_MESSAGE"));
        MyProfileResponse profile = server.send(new MyProfileRequest());
        assertFalse(profile.data.isWeixinBind);
        assertEquals("13700000003", profile.data.mobile);
    }

    @Test
    public void aCareerChosenOnTheCardIsKeptAndSentBackAtLogin() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.career_layout).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The career suggestions are filled in from a server reply, so the test waits until the
        // row has children.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((LinearLayout) dialog.findViewById(R.id.recommend_career)).getChildCount() > 0;
            }
        });
        // The fourth suggestion (index 3) is expected to read "程序员", and clicking it fills the
        // choice before commit.
        TextView suggestion = (TextView) ((LinearLayout) dialog.findViewById(R.id.recommend_career)).getChildAt(3);
        assertEquals("程序员", suggestion.getText().toString());
        suggestion.performClick();
        dialog.findViewById(R.id.commit).performClick();
        waitForText(info, R.id.career_text, "程序员");

        // A newly built card reads the career back from stored state, not from the first screen's
        // views.
        PersonalInfoActivity reopened = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("程序员", ((TextView) reopened.findViewById(R.id.career_text)).getText().toString());
        // Logging in again by the same WeChat id returns the career, so the server kept it.
        assertEquals("程序员", server.login("wx-owner").career);
    }

    @Test
    public void theCardShowsTheServersUnbindRefusalAndAWeixinUnbind() {
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        bindNumber(bind, "13700000004");
        waitUntilFinishing(bind);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // WeChat unbound on another phone: the number is now the only way in.
        server.send(new UnbindWeixinRequest());
        // The server refuses to unbind the number because WeChat is no longer bound, so the card
        // keeps the number and shows the server's message.
        unbindFrom(info, R.id.mobile_layout, UnBindMobileActivity.class);
        assertEquals("请先绑定微信，否则解绑后将无法登录", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000004", ((TextView) info.findViewById(R.id.mobile_text)).getText().toString());

        // WeChat is bound again on the server under the same id while the number stays bound, so
        // the WeChat unbind is allowed.
        server.send(new BindWeixinRequest("wx-owner"));
        unbindFrom(info, R.id.weixin_layout, UnBindWeixinActivity.class);
        // The card updates from the result that unbindFrom hands back, showing "未绑定".
        assertEquals("未绑定", ((TextView) info.findViewById(R.id.weixin_text)).getText().toString());
        assertFalse(new LoginInfoDAO(server.app).getLoginInfo().isWeixinBind);
        assertFalse(server.send(new MyProfileRequest()).data.isWeixinBind);
    }

    @Test
    public void theDaysShareOpensFromTheCard() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.day_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The days row shows a ProShareDialog, and it must already be showing when the click
        // returns.
        assertTrue(share instanceof ProShareDialog && share.isShowing());
        assertEquals("已累计记账天数", ((TextView) share.findViewById(R.id.description)).getText().toString());
        // WeChat gets the card drawn from its laid-out texts.
        shadowOf(Looper.getMainLooper()).idle();
        // The WeChat share is clicked after the idle, and the test passes as long as drawing and
        // sharing raise nothing.
        share.findViewById(R.id.weixinLayout).performClick();
    }

    @Test
    public void aPresetAvatarAndThenAnUploadedOneBecomeTheAvatar() throws Exception {
        // The preset avatars load asynchronously, and avatarsLoaded is the screen's own flag for
        // that.
        final UpdateHeadActivity head = Robolectric.buildActivity(UpdateHeadActivity.class).setup().get();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return head.avatarsLoaded;
            }
        });
        GridView grid = (GridView) head.findViewById(R.id.gridview);
        // The third grid item (position 2) is expected to become an avatar URL ending in
        // "image/avatar-3".
        grid.performItemClick(null, 2, 2);
        head.findViewById(R.id.ok).performClick();
        waitUntilFinishing(head);
        String preset = new LoginInfoDAO(server.app).getLoginInfo().avatar;
        assertTrue(preset, preset.endsWith("image/avatar-3"));
        // The stored avatar and the server's avatar must be the same string.
        assertEquals(preset, server.send(new MyProfileRequest()).data.avatar);

        final UpdateHeadActivity upload = Robolectric.buildActivity(UpdateHeadActivity.class).setup().get();
        File photo = File.createTempFile("head", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A 40 by 40 ARGB bitmap, written as JPEG at quality 90, gives a small real image file to
        // upload.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The app's storage directory is created before the clipped photo is handed over.
        new File(BaseConfig.storageDir).mkdirs();
        // The clip callback is called directly with the file path, skipping the picking step.
        upload.onImageClipped(photo.getPath());
        upload.findViewById(R.id.ok).performClick();
        waitUntilFinishing(upload);
        String uploaded = new LoginInfoDAO(server.app).getLoginInfo().avatar;
        // An uploaded avatar gets its own "/image/" URL, different from the preset one.
        assertTrue(uploaded, uploaded.contains("/image/") && !uploaded.equals(preset));
        assertEquals(uploaded, server.send(new MyProfileRequest()).data.avatar);
    }

    /**
     * Types the number, requests a code, reads the code the server issued for that number through
     * the rule, and commits it. Where the flow goes next is left to the caller, because it depends
     * on whether the number already had a user.
     */
    private void bindNumber(BindMobileActivity bind, String mobile) {
        ((EditText) bind.findViewById(R.id.phone_input)).setText(mobile);
        bind.findViewById(R.id.get_phone_token_btn).performClick();
        ((EditText) bind.findViewById(R.id.phone_token)).setText(server.code(mobile));
        bind.findViewById(R.id.phone_token_commit).performClick();
    }

    /** Opens the unbind screen from the card's row, confirms there, and hands its result back. */
    private static void unbindFrom(PersonalInfoActivity info, int row, Class<? extends Activity> type) {
        info.findViewById(row).performClick();
        // The intent is consumed here so that its extras reach the unbind screen and the same
        // intent can be used as the request in receiveResult.
        Intent intent = shadowOf(info).getNextStartedActivity();
        Activity unbind = Robolectric.buildActivity(type, intent).setup().get();
        unbind.findViewById(R.id.unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        waitUntilFinishing(unbind);
        // Robolectric does not return results between separately built activities, so the unbind
        // screen's code and intent are passed back to the card by hand.
        shadowOf(info).receiveResult(intent, shadowOf(unbind).getResultCode(), shadowOf(unbind).getResultIntent());
        // Runs the card's result handling, which updates its rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The condition is read again on each poll, so it sees text set later by a server reply.
     */
    private static void waitForText(final Activity activity, final int id, final String text) {
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    /**
     * isFinishing turns true once the screen calls finish(), which these screens do after a
     * successful server reply.
     */
    private static void waitUntilFinishing(final Activity activity) {
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * Waits with peek so the intent is not consumed early, then takes it and checks the target
     * class, using the intent itself as the failure message. It then builds the screen from that
     * intent and idles the main looper so the screen's first posted work has run before it is
     * returned.
     */
    private static <T extends Activity> T next(final Activity from, Class<T> type) {
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(String.valueOf(intent), type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
