/*
 * Records a 40 expense, opens the one-to-one settling screen, commits and confirms. It then polls
 * the server until the other member's balance is 0. The user's own balance must then be 0 too. The
 * first listed expense must be a personal settling one of 20: half of the 40, the sum that brings
 * both balances to 0.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.ExpenseMineRequest;
import com.account.book.quanzi.group.api.ExpenseMineResponse;
import com.account.book.quanzi.group.api.GroupDetailRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Settling up with one member: the screen picks the member who owes the user, and the confirmed
 * settling expense brings both balances to 0.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareupPersonalActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void settlingWithTheDebtorZeroesBothBalances() {
        final String groupId = server.group("饭搭子", "小王");
        server.expense(groupId, 40);
        ActivityController<SquareupPersonalActivity> controller = Robolectric.buildActivity(
                SquareupPersonalActivity.class, new Intent().putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        SquareupPersonalActivity screen = controller.setup().get();
        // The test picks no member; commit settles with the member the screen chose on its own.
        screen.findViewById(R.id.commit).performClick();
        GroupServerRule.confirmDialog(null);
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An exact == 0 comparison is only the poll's stop signal; the checks after it use
                // a tolerance.
                return server.send(new GroupDetailRequest(groupId)).groupDetailData.members[1].balance == 0;
            }
        });
        assertEquals(0.0, server.send(new GroupDetailRequest(groupId)).groupDetailData.balance, 0.001);
        ExpenseMineResponse.ExpenseMineData[] settled = server.send(new ExpenseMineRequest(groupId, 3)).data.expenses;
        assertEquals(ExpenseMineResponse.ExpenseMineData.EXPENSE_TYPE_PERSONAL_SQUARE, settled[0].expenseType);
        assertEquals(20.0, settled[0].rawFee, 0.001);
    }
}
