/*
 * Checks that a push broadcast whose payload links to the score page opens ScoreActivity while
 * another screen is open. The broadcast is sent through the rule's application, and
 * GroupServerRule.settle is called before the started activity is checked.
 */
package com.account.book.quanzi.Receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.account.book.quanzi.activity.PersonalInfoActivity;
import com.account.book.quanzi.activity.ScoreActivity;
import com.account.book.quanzi.group.GroupServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A message of the push service, broadcast to the app while a screen is open, opens the screen its
 * link names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void aPushedLinkOpensItsScreen() {
        PersonalInfoActivity open = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Intent push = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID");
        push.putExtra("action", 10001);
        // The payload is sent as the bytes of a JSON object that holds the link under url.
        push.putExtra("payload", "{\"url\":\"qzzb://app.example/setting/score\",\"teid\":7,\"puid\":9}".getBytes());
        server.app.sendBroadcast(push);
        GroupServerRule.settle();

        // The linked screen must be recorded as started by the activity that was open.
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), next.getComponent().getClassName());
    }
}
