/*
 * Creates a book through the screen. The app's store is emptied first, a name is typed and create
 * is clicked, and the screen must finish. The server's summary list must then hold exactly that
 * book. The app's store must hold its copy with one member: the logged-in user, with role 1, base
 * currency CNY and a changeable base currency.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.api.GroupSummaryListRequest;
import com.account.book.quanzi.group.api.GroupSummaryListResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Making a group book: the name typed, the create button pressed; the server keeps the book with
 * the user as its manager, and the app keeps its copy.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrUpdateGroupActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void createdGroupIsKeptOnServerAndInApp() {
        ActivityController<CreateOrUpdateGroupActivity> controller = Robolectric.buildActivity(
                CreateOrUpdateGroupActivity.class, new Intent());
        // Empties the app's store, which lives for the whole JVM, so the lookup below can only
        // find what this test made; no keep, since no book exists yet.
        GroupServerRule.forget(controller.get());
        final CreateOrUpdateGroupActivity screen = controller.setup().get();
        ((EditText) screen.findViewById(R.id.name)).setText("周末露营");
        screen.findViewById(R.id.tv_create).performClick();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });

        // The rule starts a fresh server with its own data file for each test, so exactly one book
        // is expected.
        GroupSummaryListResponse list = server.send(new GroupSummaryListRequest());
        assertEquals(1, list.metaDatas.length);
        assertEquals("周末露营", list.metaDatas[0].name);
        GroupDetailResponse.GroupData kept = GroupServerRule.dao(screen).findGroupDataByGroupId(list.metaDatas[0].id);
        assertNotNull(kept);
        assertEquals(1, kept.getMemberCount());
        // The copy's only member must be tied to the account the rule logged in.
        assertEquals(server.user.id, kept.members[0].userid);
        assertEquals(1, kept.members[0].role);
        assertEquals("CNY", kept.baseCurrency.code);
        assertTrue(kept.canChangeBaseCurrency);
    }
}
