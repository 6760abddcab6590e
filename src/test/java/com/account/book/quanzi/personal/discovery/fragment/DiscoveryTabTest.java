/*
 * Opens screens that fetch their content from the server run by GroupServerRule, then searches
 * their view trees for exact text. The first test syncs a book with one expense, opens the third
 * home tab, lays out the cards list so its rows exist, finds the month card, clicks its button and
 * checks which activity was started. The second uploads a counted credit card account and waits
 * for the property analysis screen's verdict. find and withText walk the views depth-first and
 * return the first match, or null.
 */
package com.account.book.quanzi.personal.discovery.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.discovery.activity.DiscoveryPropertyAnalysisActivity;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.record.BookRecordActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The home screen's discovery tab showing the cards the replacement server works out from the
 * user's synced books, the month card's button opening the record screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(server.app).resetDatabase();
    }

    @Test
    public void discoveryTabShowsThisMonthsBookkeeping() {
        // The expense is dated now, so it falls in this month and counts on the month card.
        final String uuid = new DataDAO(server.app).createBook("家庭账本", 1).getUuid();
        ExpenseEntity expense = new ExpenseEntity();
        expense.setUuid("e-1");
        expense.setBookUuid(uuid);
        expense.setCost(42.5);
        expense.setCreateTime(System.currentTimeMillis());
        new ExpenseDAOImpl(server.app).saveExpense(expense);
        server.syncBook(uuid);

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // This opens the discovery tab; its cards load in the background, hence the wait that
        // follows.
        home.findViewById(R.id.rl_tab_3).performClick();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView cards = null;
                // Searches all of the home screen's fragments and keeps the last DiscoveryFragment
                // that has a view.
                for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof DiscoveryFragment && fragment.getView() != null) {
                        cards = find(fragment.getView(), RecyclerView.class);
                    }
                }
                // Fewer than three items means the cards have not all arrived, so the wait keeps
                // polling.
                if (cards == null || cards.getAdapter() == null || cards.getAdapter().getItemCount() < 3) {
                    return false;
                }
                // The list builds its rows only once it is measured and laid out; an exact 1080 by
                // 10000 size gives the rows room to be created.
                cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
                cards.layout(0, 0, 1080, 10000);
                // One book, one expense of 42.5 shown as 42.50, and no income.
                return withText(cards, "本月在1个账本中记了1笔，支出42.50元，收入0.00元") != null;
            }
        });

        // The card's button part opens the record screen.
        View content = withText(home.getWindow().getDecorView(), "本月在1个账本中记了1笔，支出42.50元，收入0.00元");
        ((ViewGroup) content.getParent()).getChildAt(3).performClick();
        // Lets the click's pending work run before the started activity is read.
        GroupServerRule.settle();
        assertEquals(BookRecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void propertyAnalysisJudgesTheSyncedAccounts() {
        AccountEntity card = new AccountEntity();
        card.setUuid("a-1");
        card.setName("信用卡");
        card.setType(2);
        card.setBalance(-5000);
        card.setQuota(6000);
        card.setCounted(true);
        // The account is saved locally and pushed by startNetworkSync; the wait ends when no
        // account is left unsynced, so the server has the card before the analysis screen loads.
        new AccountDAOImpl(server.app).saveOrUpdate(card);
        new DataDAO(server.app).startNetworkSync();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new AccountDAOImpl(server.app).getUnsynced().isEmpty();
            }
        });

        final DiscoveryPropertyAnalysisActivity analysis =
                Robolectric.buildActivity(DiscoveryPropertyAnalysisActivity.class).setup().get();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Debts over a third of the assets, little cash, nothing invested, the card past
                // half its quota: four pieces of advice.
                return withText(analysis.getWindow().getDecorView(), "财务状况需要改善") != null;
            }
        });
    }

    /**
     * Children are searched in index order; null means no view of the type was found, which the
     * wait treats as not ready.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches the whole text exactly, not part of it; null when no TextView in the tree has it.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
