/*
 * Drives the WeChat invitation screen against the server run by GroupServerRule. A group is
 * created on that server, and the activity is launched with the group's id and name in its intent.
 * The test polls until the invite layout is visible and the QR code image has a drawable, checks
 * the shown group name, then taps the share button. All waits go through GroupServerRule.waitFor
 * because the screen fills itself asynchronously. Nothing is asserted after the share, so the test
 * passes as long as the click and the settle throw nothing.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Inviting by WeChat: the server hands out the group's invitation and the screen offers it with
 * its QR code; the share goes to the WeChat stand-in, which delivers nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WxAddMemberActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void invitationFromServerIsOfferedForSharing() {
        String groupId = server.group("家庭旅行");
        final WxAddMemberActivity screen = Robolectric.buildActivity(WxAddMemberActivity.class, new Intent()
                .putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupId)
                .putExtra(AddMemberMainActivity.EXTRA_GROUP_NAME, "家庭旅行")).setup().get();
        // Polls until the invite layout is visible, taken here as the sign that the invitation has
        // arrived, before the name is checked.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.wx_add_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("家庭旅行", ((TextView) screen.findViewById(R.id.quanzi_name)).getText().toString());
        // getDrawable() stays null until an image is set, so this waits for the QR code to be
        // drawn before sharing.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) screen.findViewById(R.id.qrcode_image)).getDrawable() != null;
            }
        });
        screen.findViewById(R.id.invite_weixin_friends).performClick();
        GroupServerRule.settle();
    }
}
