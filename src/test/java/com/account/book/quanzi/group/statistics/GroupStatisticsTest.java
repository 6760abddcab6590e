/*
 * Opens StatisticsActivity for a group over the current calendar month and checks its totals and
 * category drill-down against expenses created on the server. thisMonth builds the intent with the
 * month's start and the next month's start as bounds. waitForText polls a TextView until its text
 * matches, since the figures arrive asynchronously. The total first shows the user's share;
 * selecting the right side of the my/all toggle switches it to the group's whole spending.
 */
package com.account.book.quanzi.group.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.StatisticsActivity;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.group.activity.GroupStatisticsContentActivity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.views.CustomRadioGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * A group book's statistics for this month, as the group settings open them: first the user's own
 * shares, then, on the right tab, the whole group's spending; a category opens its expenses.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupStatisticsTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void statisticsSumTheUsersSharesThenTheGroupsSpending() {
        String groupId = server.group("合租", "小王", "小李");
        server.expense(groupId, 90);
        server.expense(groupId, 30);
        StatisticsActivity screen = thisMonth(groupId);
        final TextView total = screen.findViewById(R.id.total_cost);
        // Three members share 90 and 30, so the user's share is 90 / 3 + 30 / 3 = 30 + 10 = 40.
        waitForText(total, "40");

        ((CustomRadioGroup) screen.findViewById(R.id.my_all_text)).selectRight();
        // The whole group's spending is 90 + 30 = 120.
        waitForText(total, "120");
    }

    @Test
    public void aCategoryRowShowsTheDateOfItsExpense() {
        String groupId = server.group("合租", "小王");
        server.expense(groupId, 90);
        StatisticsActivity screen = thisMonth(groupId);
        // With two members the user's share of 90 is 45. Waiting for it means the category rows
        // are built before the first one is clicked.
        waitForText((TextView) screen.findViewById(R.id.total_cost), "45");
        ((ViewGroup) screen.findViewById(R.id.linearLayout_statistics)).getChildAt(0).performClick();

        // Robolectric only records the intent the click started, so the category screen is built
        // and set up from that intent by hand.
        GroupStatisticsContentActivity category = Robolectric.buildActivity(GroupStatisticsContentActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        final ListView rows = category.findViewById(R.id.listview);
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an adapter holding exactly two rows: the day's header and the one
                // expense.
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 2;
            }
        });
        // The first row is the day's header, the second the expense.
        View row = rows.getAdapter().getView(1, null, rows);
        // The expense was created during this run, so its row shows the current time formatted by
        // DateUtils.formatDate.
        assertEquals(DateUtils.formatDate(System.currentTimeMillis()), ((TextView) row.findViewById(R.id.date)).getText().toString());
    }

    /**
     * Builds the intent for the month containing now. START_TIME is day 1 at the time
     * clearTimeOfDay leaves, and END_TIME is the same moment one month later; Calendar.add rolls
     * the last month of a year into the first month of the next year.
     */
    private static StatisticsActivity thisMonth(String groupId) {
        Calendar calendar = Calendar.getInstance();
        DateUtils.clearTimeOfDay(calendar);
        // The day is set after clearing the time of day, so the start is the beginning of day 1
        // rather than the current hour on day 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        return Robolectric.buildActivity(StatisticsActivity.class, new Intent()
                .putExtra("GROUP_ID", groupId)
                .putExtra("START_TIME", start)
                .putExtra("END_TIME", calendar.getTimeInMillis())).setup().get();
    }

    /**
     * Polls until the view's text equals the expected string exactly, so "40.0" would not match
     * "40".
     */
    private static void waitForText(final TextView view, final String text) {
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }
}
