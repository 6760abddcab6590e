/*
 * Opens the card of the group's second member and waits until the name row is shown. It taps the
 * row, types a new name into the dialog, then polls the app's stored copy of the book until that
 * member carries the name. The server's detail must show the same name under an unchanged member
 * id.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.GroupDetailRequest;
import com.account.book.quanzi.group.api.GroupDetailResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * A member's card from the server, and renaming the member there (the alias): the server and the
 * app's copy of the book take the new name.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void aliasRenamesTheMemberOnServerAndInApp() {
        final String groupId = server.group("室友", "小王");
        final String memberId = server.send(new GroupDetailRequest(groupId)).groupDetailData.members[1].id;
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("MEMBER_ID", memberId).putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        final ProfileActivity screen = controller.setup().get();
        final View nameRow = screen.findViewById(R.id.name);
        // The row is clicked only once it is shown, after the card has loaded from the server.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nameRow.isShown();
            }
        });
        nameRow.performClick();
        GroupServerRule.confirmDialog("王小二");
        // The rename completes asynchronously, so the app copy is polled; the server is read
        // directly only afterwards.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王小二".equals(GroupServerRule.dao(screen).findGroupDataByGroupId(groupId).members[1].name);
            }
        });
        GroupDetailResponse.GroupMember member = server.send(new GroupDetailRequest(groupId)).groupDetailData.members[1];
        assertEquals("王小二", member.name);
        // The id staying memberId shows the member was renamed in place rather than replaced.
        assertEquals(memberId, member.id);
    }
}
