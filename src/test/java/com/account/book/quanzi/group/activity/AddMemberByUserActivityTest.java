/*
 * Two cases of adding a member by name against the local server. In the first, a name and phone
 * are typed and committed, and the screen must finish. The app's stored copy and the server must
 * then both hold two members with the same new id, and the server must keep the phone. In the
 * second, the name is already in the book. The server's refusal must show in a dialog, with the
 * loading view hidden and the screen left open.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Adding a member by name: the server makes the member, and the app's copy of the book holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMemberByUserActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void memberAddedByNameJoinsTheBook() {
        // Only the user is in this book, so the added member should land at index 1.
        String groupId = server.group("合租");
        ActivityController<AddMemberByUserActivity> controller = Robolectric.buildActivity(
                AddMemberByUserActivity.class, new Intent().putExtra("GROUP_ID", groupId));
        // Stored before setup so the screen finds the book in the app's store when it is created.
        server.keep(controller.get(), groupId);
        final AddMemberByUserActivity screen = controller.setup().get();
        ((EditText) screen.findViewById(R.id.input_names)).setText("小王");
        ((EditText) screen.findViewById(R.id.input_phone)).setText("13912345678");
        screen.findViewById(R.id.commit).performClick();
        // Finishing is the screen's sign of success here; waitFor gives up after ten seconds.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });

        GroupDetailResponse.GroupData kept = GroupServerRule.dao(screen).findGroupDataByGroupId(groupId);
        // Checks the app's own copy, so the screen must update its store as well as the server.
        assertEquals(2, kept.getMemberCount());
        assertEquals("小王", kept.members[1].name);
        GroupDetailResponse.GroupData onServer = server.send(new GroupDetailRequest(groupId)).groupDetailData;
        assertEquals(2, onServer.members.length);
        // Matching ids show the stored member is the one the server made, not a locally made one.
        assertEquals(kept.members[1].id, onServer.members[1].id);
        assertEquals("13912345678", onServer.members[1].mobile);
    }

    @Test
    public void aNameAlreadyInTheBookIsRefusedWithTheServersWords() {
        // 小王 is already a member before the screen opens.
        String groupId = server.group("合租", "小王");
        ActivityController<AddMemberByUserActivity> controller = Robolectric.buildActivity(
                AddMemberByUserActivity.class, new Intent().putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        AddMemberByUserActivity screen = controller.setup().get();
        ((EditText) screen.findViewById(R.id.input_names)).setText("小王");
        // No phone is typed in this case; only the duplicate name matters.
        screen.findViewById(R.id.commit).performClick();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks isShowing too, since the latest dialog could be one already dismissed.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });

        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals("小王已经在账本里了", message.getText().toString());
        // The loading view must be hidden again once the refusal arrives.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.loading).getVisibility());
        assertFalse(screen.isFinishing());
    }
}
