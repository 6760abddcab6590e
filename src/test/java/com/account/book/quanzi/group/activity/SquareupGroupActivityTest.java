package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.account.book.quanzi.group.GroupServerRule;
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

import java.util.concurrent.Callable;

/**
 * Settling the whole group up: confirmed, the server records one settling expense after which
 * every balance is 0.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareupGroupActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void settlingUpZeroesEveryBalance() {
        final String groupId = server.group("自驾", "小王", "小李");
        server.expense(groupId, 90);
        ActivityController<SquareupGroupActivity> controller = Robolectric.buildActivity(SquareupGroupActivity.class,
                new Intent().putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        final SquareupGroupActivity screen = controller.setup().get();
        // The confirmation dialog's answer.
        screen.onConfirm();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });

        GroupDetailResponse.GroupData group = server.send(new GroupDetailRequest(groupId)).groupDetailData;
        for (GroupDetailResponse.GroupMember member : group.members) {
            assertEquals(member.name, 0.0, member.balance, 0.001);
        }
        assertEquals(90.0, group.groupTotalCost, 0.001);
        ExpenseMineResponse.ExpenseMineData[] settled = server.send(new ExpenseMineRequest(groupId, 3)).data.expenses;
        assertEquals(1, settled.length);
        assertEquals(ExpenseMineResponse.ExpenseMineData.EXPENSE_TYPE_GROUP_SQUARE, settled[0].expenseType);
        assertEquals(60.0, settled[0].rawFee, 0.001);
    }
}
