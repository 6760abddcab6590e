/*
 * Two checks on the home screen's group tab. The first creates a two-member group with one expense
 * on the server. It gets a GroupDataDAO from GroupServerRule.forget on the not-yet-created
 * activity, runs setup, and polls that DAO until the home screen has stored the group. It then
 * checks the group's name, the user's balance and the member count. The second builds an
 * AccountGroupLayout on its own and feeds it taps, checking that a tap on a scrolled list never
 * reaches the pull-to-refresh listener.
 */
package com.account.book.quanzi.group.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.views.AccountGroupLayout;
import com.account.book.quanzi.personal.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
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
        // forget is applied between building and setup, so it acts before onCreate can start any
        // loading.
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
        // The expense of 40 is shared by the two members, so the user's balance comes out as 40 /
        // 2 = 20.
        assertEquals(20.0, shown.balance, 0.001);
        assertEquals(2, shown.getMemberCount());
    }

    @Test
    public void aTapOnTheScrolledDownListStartsNoRefresh() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        AccountGroupLayout layout = new AccountGroupLayout(home);
        // A one-element array lets the anonymous listener raise a flag the test can read, since
        // captured locals must be effectively final.
        final boolean[] refreshed = new boolean[1];
        layout.setPullRefreshListener(new AccountGroupLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshed[0] = true;
            }
        });
        // A tap with the list at the top, then one further down once the list has scrolled.
        tap(layout, 100);
        ((View) ReflectionHelpers.getField(layout, "headerLayout")).setTop(-300);
        // This second tap comes after the private headerLayout has been moved to top -300, the
        // position of a list scrolled past its start.
        tap(layout, 900);
        // Advances the main looper by two seconds, so any delayed refresh the taps posted would
        // have run before the flag is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(refreshed[0]);
    }

    /**
     * Sends a DOWN then an UP at the same point, with event times 0 and 10 ms, so the view sees a
     * short tap with no movement.
     */
    private static void tap(View view, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
