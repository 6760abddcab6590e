/*
 * Records a 20 expense and a 50 expense, deleting the second at once with a reason. It then opens
 * the expense list and waits for rows beyond the list's header and footer views. Exactly two
 * content rows must show: the day's heading and the 20 expense, so the deleted one is left out.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.ExpenseDeleteRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * The book's expense list opens on the user's own expenses from the server; a deleted one is not
 * among them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseMineActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void listShowsTheUsersExpensesButNotDeletedOnes() {
        String groupId = server.group("周末", "小王");
        server.expense(groupId, 20);
        server.send(new ExpenseDeleteRequest(server.expense(groupId, 50), "重复"));
        ActivityController<ExpenseMineActivity> controller = Robolectric.buildActivity(ExpenseMineActivity.class,
                new Intent().putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        ExpenseMineActivity screen = controller.setup().get();
        final ListView list = screen.findViewById(R.id.list);
        // The adapter count includes the ListView's header and footer views. Only rows beyond them
        // show that the server's data has arrived.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // Today's heading and the one expense.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
