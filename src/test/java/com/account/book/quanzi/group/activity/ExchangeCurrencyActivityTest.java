/*
 * Opens the base-currency screen and waits for its list. It finds EUR's position in the server's
 * full currency list, clicks that row and commits, then polls the group detail until its base
 * currency is EUR. After one expense is added, a direct request to change the base to CNY must be
 * refused with ApiException.FORBIDDEN.
 */
package com.account.book.quanzi.group.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.api.ChangeBaseCurrencyRequest;
import com.account.book.quanzi.group.api.CurrenciesRequest;
import com.account.book.quanzi.group.api.GroupCurrenciesResponse;
import com.account.book.quanzi.group.api.GroupDetailRequest;
import com.account.book.quanzi.server.ApiException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Changing a book's base currency: the currencies come from the server, the picked one becomes the
 * base; once the book has expenses the server refuses another change.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCurrencyActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void pickedCurrencyBecomesTheBaseUntilExpensesExist() {
        final String groupId = server.group("欧洲行", "小王");
        ActivityController<ExchangeCurrencyActivity> controller = Robolectric.buildActivity(
                ExchangeCurrencyActivity.class, new Intent().putExtra("GROUP_ID", groupId));
        server.keep(controller.get(), groupId);
        ExchangeCurrencyActivity screen = controller.setup().get();
        final ListView list = screen.findViewById(R.id.list_view);
        // The list loads asynchronously, and the row click below needs a filled adapter.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        GroupCurrenciesResponse.Currency[] all = server.send(new CurrenciesRequest()).currencies;
        // EUR's index in the server's full list is used as the row position. This relies on the
        // screen listing the currencies in the same order as the server.
        int eur = 0;
        while (!"EUR".equals(all[eur].code)) {
            eur++;
        }
        list.performItemClick(list.getAdapter().getView(eur, null, list), eur, eur);
        screen.findViewById(R.id.commit).performClick();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The commit is saved asynchronously, so the group detail is polled until the base
                // currency reads EUR.
                return "EUR".equals(server.send(new GroupDetailRequest(groupId)).groupDetailData.baseCurrency.code);
            }
        });

        server.expense(groupId, 10);
        // reply is used here rather than send, and its response's error field is what the
        // assertion reads.
        assertEquals(ApiException.FORBIDDEN, server.reply(new ChangeBaseCurrencyRequest(groupId, "CNY")).error.code);
    }
}
