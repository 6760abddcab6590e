package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.ExpenseCreateRequest;
import com.account.book.quanzi.group.api.ExpenseDetailRequest;
import com.account.book.quanzi.group.api.ExpenseDetailResponse;
import com.account.book.quanzi.group.api.GroupDetailRequest;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.utils.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Recording a group expense: the total typed on the app's keyboard, saved; by default the user
 * pays and every member shares, so the balances on the server and in the app move by the shares.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void savedExpenseIsSplitBetweenAllMembers() {
        String groupId = server.group("旅行", "小王");
        RecorderActivity screen = open(groupId, new Intent());
        type(screen, 1, 0, 0);
        save(screen);

        GroupDetailResponse.GroupData group = server.send(new GroupDetailRequest(groupId)).groupDetailData;
        assertEquals(100.0, group.groupTotalCost, 0.001);
        assertEquals(50.0, group.members[0].balance, 0.001);
        assertEquals(-50.0, group.members[1].balance, 0.001);
        ExpenseDetailResponse.ExpenseDetail expense = group.lastestExpense;
        assertEquals(server.user.name, expense.players[0].name);
        assertEquals(2, expense.membersCount);
        assertTrue(expense.containsMe);
        GroupDetailResponse.GroupData kept = GroupServerRule.dao(screen).findGroupDataByGroupId(groupId);
        assertEquals(50.0, kept.members[0].balance, 0.001);
        assertEquals(-50.0, kept.members[1].balance, 0.001);
    }

    @Test
    public void aMinusPressedFirstAndTakenBackStillRecordsTheTotal() {
        String groupId = server.group("旅行", "小王");
        RecorderActivity screen = open(groupId, new Intent());
        // 12 is the minus key and 10 the backspace: the box reads "-" in between.
        type(screen, 12, 10, 1, 0, 0);
        save(screen);

        assertEquals(100.0, server.send(new GroupDetailRequest(groupId)).groupDetailData.groupTotalCost, 0.001);
    }

    @Test
    public void savingAnOpenedExpenseKeepsItsUnevenShares() {
        String groupId = server.group("旅行", "小王");
        GroupDetailResponse.GroupMember[] members = server.send(new GroupDetailRequest(groupId)).groupDetailData.members;
        // The user paid 100, shared 70 by the user and 30 by 小王.
        String expenseId = server.send(new ExpenseCreateRequest(100, groupId, "晚饭",
                Arrays.asList(new ExpenseCreateRequest.ExpensePeople(members[0].id, 100)),
                Arrays.asList(new ExpenseCreateRequest.ExpensePeople(members[0].id, 70),
                        new ExpenseCreateRequest.ExpensePeople(members[1].id, 30)),
                0, 0, null, DateUtils.formatDateTime(System.currentTimeMillis()))).data.id;
        RecorderActivity screen = open(groupId,
                new Intent().putExtra("EXPENSE", server.send(new ExpenseDetailRequest(expenseId)).data));
        GroupServerRule.settle();
        save(screen);

        GroupDetailResponse.GroupData group = server.send(new GroupDetailRequest(groupId)).groupDetailData;
        assertEquals(30.0, group.members[0].balance, 0.001);
        assertEquals(-30.0, group.members[1].balance, 0.001);
    }

    /** Opens the recorder on the group, kept on this phone, with the given extras. */
    private RecorderActivity open(String groupId, Intent intent) {
        ActivityController<RecorderActivity> controller = Robolectric.buildActivity(
                RecorderActivity.class, intent.putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        // Robolectric's activity reports no focus of its own; on a device its window always has one.
        shadowOf(controller.get()).setCurrentFocus(new View(controller.get()));
        return controller.setup().get();
    }

    /** Saves and waits until the screen closes. */
    static void save(final RecorderActivity screen) {
        screen.findViewById(R.id.saved).performClick();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Taps the total's box and presses the keys on the app's keyboard that the tap shows. */
    static void type(RecorderActivity screen, int... codes) {
        View sum = screen.findViewById(R.id.sum);
        shadowOf(screen).setCurrentFocus(sum);
        sum.performClick();
        GroupServerRule.settle();
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(
                screen.findViewById(R.id.keyboard), "getOnKeyboardActionListener");
        for (int code : codes) {
            keys.onPress(code);
        }
        GroupServerRule.settle();
    }
}
