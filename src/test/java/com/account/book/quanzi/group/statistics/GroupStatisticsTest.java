package com.account.book.quanzi.group.statistics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.StatisticsActivity;
import com.account.book.quanzi.group.GroupServerRule;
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
 * shares, then, on the right tab, the whole group's spending.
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
        Calendar calendar = Calendar.getInstance();
        DateUtils.clearTimeOfDay(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        final StatisticsActivity screen = Robolectric.buildActivity(StatisticsActivity.class, new Intent()
                .putExtra("GROUP_ID", groupId)
                .putExtra("START_TIME", start)
                .putExtra("END_TIME", calendar.getTimeInMillis())).setup().get();
        final TextView total = screen.findViewById(R.id.total_cost);
        waitForText(total, "40");

        ((CustomRadioGroup) screen.findViewById(R.id.my_all_text)).selectRight();
        waitForText(total, "120");
    }

    private static void waitForText(final TextView view, final String text) {
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }
}
