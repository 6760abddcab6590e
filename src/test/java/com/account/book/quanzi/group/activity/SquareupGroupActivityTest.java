/*
 * Builds a three-member group where 小李 paid 100 shared by 小王 and himself. The test opens the
 * settling screen, taps its group option, and starts the next screen from the intent the first one
 * launched. The plan must name 小王 as payer and 小李 as payee. After confirming, it waits for the
 * screen to finish, then checks every member is at 0 and the listing holds one group-settling
 * expense of 50.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.ExpenseCreateRequest;
import com.account.book.quanzi.group.api.ExpenseMineRequest;
import com.account.book.quanzi.group.api.ExpenseMineResponse;
import com.account.book.quanzi.group.api.GroupDetailRequest;
import com.account.book.quanzi.group.api.GroupDetailResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Settling the whole group up from the settling screen: the plan pairs the one who owes with the
 * one who is owed, and confirmed, the server records one settling expense after which every
 * balance is 0.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareupGroupActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void planPairsDebtorWithCreditorAndSettlingZeroesEveryBalance() {
        final String groupId = server.group("自驾", "小王", "小李");
        GroupDetailResponse.GroupMember[] members = server.send(new GroupDetailRequest(groupId)).groupDetailData.members;
        // 小李 paid 100 for 小王 and himself: the user 0, 小王 -50, 小李 +50.
        server.send(new ExpenseCreateRequest(100, groupId, "晚饭",
                Arrays.asList(new ExpenseCreateRequest.ExpensePeople(members[2].id, 100)),
                Arrays.asList(new ExpenseCreateRequest.ExpensePeople(members[1].id, 50),
                        new ExpenseCreateRequest.ExpensePeople(members[2].id, 50)),
                0, 0, null, "2026-01-02 12:00:00"));
        ActivityController<SquareupActivity> controller = Robolectric.buildActivity(SquareupActivity.class,
                new Intent().putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        SquareupActivity squareup = controller.setup().get();
        squareup.findViewById(R.id.squareup_group_layout).performClick();
        // SquareupGroupActivity is not given a hand-made intent. It reuses the intent the parent
        // screen started, read with getNextStartedActivity, so it carries whatever extras that
        // screen put in.
        final SquareupGroupActivity screen = Robolectric.buildActivity(SquareupGroupActivity.class,
                shadowOf(squareup).getNextStartedActivity()).setup().get();
        // settle lets the plan finish before the two names are read.
        GroupServerRule.settle();
        // With balances 0, -50 and +50 the plan has one pair: 小王 pays 小李, and the user at 0 takes
        // no part.
        assertEquals("小王", ((TextView) screen.findViewById(R.id.paymentmen)).getText().toString());
        assertEquals("小李", ((TextView) screen.findViewById(R.id.payee)).getText().toString());

        screen.findViewById(R.id.squareup_group_confirm).performClick();
        GroupServerRule.confirmDialog(null);
        // The screen finishing after the confirmed dialog is the signal that the settling request
        // has completed.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        for (GroupDetailResponse.GroupMember member : server.send(new GroupDetailRequest(groupId)).groupDetailData.members) {
            // member.name is the failure message, so a non-zero balance reports whose it is.
            assertEquals(member.name, 0.0, member.balance, 0.001);
        }
        ExpenseMineResponse.ExpenseMineData[] settled = server.send(new ExpenseMineRequest(groupId, 3)).data.expenses;
        assertEquals(1, settled.length);
        assertEquals(ExpenseMineResponse.ExpenseMineData.EXPENSE_TYPE_GROUP_SQUARE, settled[0].expenseType);
        // rawFee 50 is exactly 小王's debt, which the single settling expense moves to 小李.
        assertEquals(50.0, settled[0].rawFee, 0.001);
    }
}
