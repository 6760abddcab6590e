package com.account.book.quanzi.group.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.personal.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * The home screen loads the user's group books from the server into the app: a book made on
 * another device shows up in the group tab, with its detail and the user's balance.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGroupTabTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void groupBooksOfTheUserAreLoadedFromServer() {
        final String groupId = server.group("球队", "小王");
        server.expense(groupId, 40);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent());
        final GroupDataDAO dao = GroupServerRule.forget(controller.get());
        controller.setup();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dao.findGroupDataByGroupId(groupId) != null;
            }
        });
        GroupDetailResponse.GroupData shown = dao.findGroupDataByGroupId(groupId);
        assertEquals("球队", shown.name);
        assertEquals(20.0, shown.balance, 0.001);
        assertEquals(2, shown.getMemberCount());
    }
}
