/*
 * Opens the detail screen on an 80 expense made through the rule and waits for the cancel row to
 * appear as the sign the detail has loaded. It then checks the total and category shown. Next it
 * taps cancel, types a reason into the dialog and polls the server until the expense is flagged
 * deleted. The record keeps its reason, while the balance returns to 0 and the base currency may
 * change again.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.ExpenseDetailRequest;
import com.account.book.quanzi.group.api.ExpenseDetailResponse;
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
 * An expense's detail from the server, and deleting it with a reason: the expense stays, marked
 * deleted, and no longer counts in the balances.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseDetailActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void detailShowsTheExpenseAndDeletingItUndoesTheBalances() {
        String groupId = server.group("聚餐", "小王");
        final String expenseId = server.expense(groupId, 80);
        ActivityController<ExpenseDetailActivity> controller = Robolectric.buildActivity(ExpenseDetailActivity.class,
                new Intent().putExtra("EXPENSE_ID", expenseId).putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        final ExpenseDetailActivity screen = controller.setup().get();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // cancel_layout turning visible marks that the server's detail has arrived, and
                // the sum and category are asserted only after it.
                return screen.findViewById(R.id.cancel_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("80", ((TextView) screen.findViewById(R.id.sum)).getText().toString());
        assertEquals("吃喝", ((TextView) screen.findViewById(R.id.category)).getText().toString());

        screen.findViewById(R.id.cancel).performClick();
        // The text typed into the dialog is the delete reason, which is read back below as
        // delremark.
        GroupServerRule.confirmDialog("记重了");
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.send(new ExpenseDetailRequest(expenseId)).data.isdel;
            }
        });
        ExpenseDetailResponse.ExpenseDetail deleted = server.send(new ExpenseDetailRequest(expenseId)).data;
        assertEquals("记重了", deleted.delremark);
        GroupDetailResponse.GroupData group = server.send(new GroupDetailRequest(groupId)).groupDetailData;
        // With its only expense deleted, the other member's balance is back to 0.
        // canChangeBaseCurrency is true again, the reverse of the refusal a base change gets while
        // an expense exists.
        assertEquals(0.0, group.members[1].balance, 0.001);
        assertTrue(group.canChangeBaseCurrency);
    }
}
