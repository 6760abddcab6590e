/*
 * Drives the custom-rate screen against the test server. The test waits for the screen's currency
 * list to fill and checks it holds all the server's currencies but one. It then taps the yen row,
 * answers the rate dialog with 0.05 and polls the group's currencies until yen has a rate. An
 * expense sent straight to the server in JPY then shows that rate applied. A second test stops the
 * server before the add-currency screen is created and waits for its network-error toast.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.CurrenciesRequest;
import com.account.book.quanzi.group.api.ExpenseCreateRequest;
import com.account.book.quanzi.group.api.ExpenseDetailResponse;
import com.account.book.quanzi.group.api.GroupCurrenciesRequest;
import com.account.book.quanzi.group.api.GroupCurrenciesResponse;
import com.account.book.quanzi.group.api.GroupDetailRequest;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.server.QuanZiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Setting the group's own rate for a currency: the list comes from the server without the base
 * currency, the rate typed per 100 units is kept, and later expenses in that currency count at it.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyCustomActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void customRateIsKeptAndUsedForLaterExpenses() {
        final String groupId = server.group("日本游", "小王");
        // keep is called on the activity from buildActivity before setup() runs onCreate, so
        // whatever it arranges is in place before the screen first reads GROUP_ID.
        ActivityController<CurrencyCustomActivity> controller = Robolectric.buildActivity(CurrencyCustomActivity.class,
                new Intent().putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        CurrencyCustomActivity screen = controller.setup().get();
        final ListView list = screen.findViewById(R.id.currency_list);
        // The list fills asynchronously. Polling until the adapter exists and has at least one row
        // keeps the count assertion from reading an empty list.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // Every currency but the base one.
        assertEquals(server.send(new CurrenciesRequest()).currencies.length - 1, list.getAdapter().getCount());
        // Scans every row and keeps the index of the last one whose flattened text starts with 日元.
        // The index stays -1 only if no row matches.
        int jpy = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            jpy = text(list.getAdapter().getView(i, null, list)).startsWith("日元") ? i : jpy;
        }
        list.performItemClick(list.getAdapter().getView(jpy, null, list), jpy, jpy);
        // The rate dialog's answer for 100 yen = 5 yuan.
        screen.onCurrencyConfirmed(0.05f);
        // The rate is saved over the network, so the test polls until JPY's customExchangeRate
        // turns positive rather than reading it at once.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return jpy(server.send(new GroupCurrenciesRequest(groupId)).data.currencies).customExchangeRate > 0;
            }
        });

        GroupDetailResponse.GroupMember[] members = server.send(new GroupDetailRequest(groupId)).groupDetailData.members;
        int me = screen.getIndexUserOfMembers(members);
        // The expense is sent straight to the server rather than through a screen. The user pays
        // 1000 yen, the other member shares all of it, and the currency is JPY.
        ExpenseDetailResponse.ExpenseDetail expense = server.send(new ExpenseCreateRequest(1000, groupId, "拉面",
                Arrays.asList(new ExpenseCreateRequest.ExpensePeople(members[me].id, 1000)),
                Arrays.asList(new ExpenseCreateRequest.ExpensePeople(members[1 - me].id, 1000)),
                0, 0, "JPY", "2026-01-02 12:00:00")).data;
        // rawCost stays in yen while cost is converted: 1000 × 0.05 = 50 yuan. The member who
        // shared all of it therefore ends at -50.
        assertEquals(1000.0, expense.rawCost, 0.001);
        assertEquals(50.0, expense.cost, 0.01);
        assertEquals(-50.0, server.send(new GroupDetailRequest(groupId)).groupDetailData.members[1].balance, 0.01);
    }

    @Test
    public void currencyListThatCannotLoadSaysSo() {
        String groupId = server.group("日本游", "小王");
        ActivityController<AddCurrenciesActivity> controller = Robolectric.buildActivity(AddCurrenciesActivity.class,
                new Intent().putExtra("GROUP_ID", groupId).putExtra("GET_CURRENCY_NAME", "人民币"));
        server.keep(controller.get(), groupId);
        // Stopping the server after keep but before setup makes the screen's first currency load
        // fail.
        QuanZiServer.stop();
        controller.setup();
        // The toast comes from the failed request, so its text is polled instead of read once.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "网络连接中断，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Flattens a row into text. A TextView gives its own text, a ViewGroup joins its children's
     * flattened text with each followed by a space, and any other view gives an empty string. For
     * example, a row holding TextViews 日元 and JPY becomes "日元 JPY ", which startsWith("日元")
     * matches.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return text.toString();
    }

    /**
     * Returns the first currency whose code is JPY. When there is none it throws AssertionError,
     * so the test fails instead of the caller getting null.
     */
    private static GroupCurrenciesResponse.Currency jpy(GroupCurrenciesResponse.Currency[] currencies) {
        for (GroupCurrenciesResponse.Currency currency : currencies) {
            if ("JPY".equals(currency.code)) {
                return currency;
            }
        }
        throw new AssertionError("no JPY");
    }
}
