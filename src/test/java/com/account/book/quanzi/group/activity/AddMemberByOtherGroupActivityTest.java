/*
 * Makes two books on the rule's local server, the first holding the member 小李. It opens the
 * add-from-other-book screen for the second book, ticks 小李 and commits. It then polls the server
 * until the second book has two members, the second of them 小李. The book is stored in the app
 * before the screen is created, so the screen can find it.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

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
 * Adding a member from another of the user's group books: the list comes from the server, the
 * ticked member is made in this book.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMemberByOtherGroupActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void tickedMemberOfAnotherBookJoinsThisOne() {
        // The user makes this book too, so 小李 is the only member besides the user.
        server.group("篮球队", "小李");
        final String groupId = server.group("出差");
        // Only built, not created, so keep can fill the app's store before onCreate reads it.
        ActivityController<AddMemberByOtherGroupActivity> controller = Robolectric.buildActivity(
                AddMemberByOtherGroupActivity.class, new Intent().putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        AddMemberByOtherGroupActivity screen = controller.setup().get();
        final ListView list = screen.findViewById(R.id.listview);
        // The list fills from a server reply delivered through the main looper, so its count is
        // polled, not read once.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // A heading, then 小李.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        screen.findViewById(R.id.commit).performClick();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two means the user plus the added member; this is polled because the commit's
                // request finishes asynchronously.
                return server.send(new GroupDetailRequest(groupId)).groupDetailData.members.length == 2;
            }
        });
        // Index 1 relies on the server listing the book's maker first.
        GroupDetailResponse.GroupMember added = server.send(new GroupDetailRequest(groupId)).groupDetailData.members[1];
        assertEquals("小李", added.name);
    }
}
