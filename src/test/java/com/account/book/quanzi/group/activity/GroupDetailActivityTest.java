/*
 * Three tests tap delete on a group's settings screen and confirm the dialog without text. With no
 * expenses, the server's book list empties and the app's DAO loses its copy. A book that is the
 * DAO's current one stops being current once quit. With an unsettled expense the quit is refused,
 * and both the server's book and the app copy remain.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.GroupDetailRequest;
import com.account.book.quanzi.group.api.GroupSummaryListRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Quitting a group book from its settings: confirmed, the app drops its copy and the server
 * takes the user out (the last registered user out removes the book).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void quittingRemovesTheBookFromServerAndApp() {
        String groupId = server.group("旧账本", "小王");
        ActivityController<GroupDetailActivity> controller = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        final GroupDetailActivity screen = controller.setup().get();
        screen.findViewById(R.id.delete).performClick();
        // The quit dialog takes no text, so null is passed.
        GroupServerRule.confirmDialog(null);
        // Polling until the server's summary list is empty shows the quit reached the server
        // before the app copy is checked.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.send(new GroupSummaryListRequest()).metaDatas.length == 0;
            }
        });
        assertNull(GroupServerRule.dao(screen).findGroupDataByGroupId(groupId));
    }

    @Test
    public void quittingTheCurrentBookMovesTheCurrentOffIt() {
        String other = server.group("合租", "小李");
        String groupId = server.group("旧账本", "小王");
        ActivityController<GroupDetailActivity> controller = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("GROUP_ID", groupId));
        // keep is given the other book here. The quitting book is added to the DAO by hand and is
        // checked below to be the current one.
        server.keep(controller.get(), other);
        // The DAO is taken from the unstarted activity so the book can be stored before setup runs
        // onCreate.
        GroupDataDAO dao = GroupServerRule.dao(controller.get());
        dao.addGroupDataMainThread(server.send(new GroupDetailRequest(groupId)).groupDetailData);
        GroupDetailActivity screen = controller.setup().get();
        // The home screen's reply to its detail request replaces the book's copy meanwhile.
        dao.updateGroupDataMainThread(server.send(new GroupDetailRequest(groupId)).groupDetailData);
        assertEquals(groupId, dao.getCurrentId());
        screen.findViewById(R.id.delete).performClick();
        GroupServerRule.confirmDialog(null);
        // settle is used rather than waitFor. The check afterwards only requires the current id to
        // have moved off the book, to any other id.
        GroupServerRule.settle();
        assertNotEquals(groupId, dao.getCurrentId());
    }

    @Test
    public void unsettledMemberCannotQuit() {
        String groupId = server.group("旧账本", "小王");
        // A 30 expense leaves the balances away from 0, which is what blocks the quit.
        server.expense(groupId, 30);
        ActivityController<GroupDetailActivity> controller = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        GroupDetailActivity screen = controller.setup().get();
        screen.findViewById(R.id.delete).performClick();
        GroupServerRule.confirmDialog(null);
        // settle is used, not waitFor, because the expected outcome is that nothing changes. The
        // server must still hold one book and the app its copy.
        GroupServerRule.settle();
        assertEquals(1, server.send(new GroupSummaryListRequest()).metaDatas.length);
        assertEquals(groupId, GroupServerRule.dao(screen).findGroupDataByGroupId(groupId).id);
    }
}
