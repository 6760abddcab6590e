/*
 * Checks two paths from the home screen of a logged-in user against a local server. Tapping the
 * book name opens the book list, where choosing the other book makes it the home book. Tapping the
 * balance opens this month's budget detail with the book's spending. setUp logs in through the
 * server and stores the user and token, so the home screen opens as that user. settle lets the
 * screens finish their delayed work before each check.
 */
package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.LoginResponse;
import com.account.book.quanzi.api.LoginWeixinRequest;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.network.HttpUtil;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.server.QuanZiServer;
import com.michael.corelib.internet.HostSetting;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Switching the home screen's personal book from the book list its title opens; the book's
 * budget detail from its balance.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A fresh process: no click debouncing or member model left by an earlier test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(DBMemberModel.class, "instance", null);
        // Port 0 lets the server choose a free port, and the host property sends the app's
        // requests to it.
        int port = QuanZiServer.start(0, new File(folder.getRoot(), "server-data.json").getPath());
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        // Builds the HttpUtil singleton with a base URL before any screen uses it.
        new HttpUtil.SingletonBuilder(RuntimeEnvironment.getApplication()).setBaseUrl("https://api.example/").build();
        final AtomicReference<LoginResponse> login = new AtomicReference<LoginResponse>();
        // Logs in through the local server; the success callback only records the response in the
        // reference.
        InternetClient.getInstance(context).sendRequest(new LoginWeixinRequest("wx-home"),
                new InternetClient.NetworkCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(RequestBase<LoginResponse> request, LoginResponse response) {
                        login.set(response);
                    }

                    @Override
                    public void onFailed(RequestBase<LoginResponse> request) {
                    }
                });
        // Polls up to 250 times at 20 ms (about 5 seconds), idling the main looper each round so
        // that a callback posted there gets to run.
        for (int i = 0; i < 250 && login.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The response's user data is stored as the login, and its token is stored under
        // KEY_TOKEN.
        new LoginInfoDAO(context).writeLoginInfo(login.get().data);
        SettingManager.getInstance().setProperty(SettingManager.KEY_TOKEN, login.get().data.token);
    }

    @After
    public void tearDown() {
        QuanZiServer.stop();
        System.clearProperty(HostSetting.PROPERTY);
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * Sleeps 20 ms and idles the main looper 25 times, about half a second, so results that arrive
     * late still run; it has no exit condition and always takes the full time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bookChosenInTheListBecomesTheHomeBook() throws InterruptedException {
        DataDAO dataDAO = new DataDAO(context);
        BookEntity daily = dataDAO.createBook("日常", 1);
        dataDAO.createBook("去云南", 6);

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("BOOK_ID", daily.getUuid());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle();
        TextView bookName = home.findViewById(R.id.book_name);
        String shown = bookName.getText().toString();
        // The home screen may show either book even though daily's id was passed, so the check
        // accepts both and the other book becomes the target.
        assertTrue(shown, shown.equals("日常") || shown.equals("去云南"));
        String other = shown.equals("日常") ? "去云南" : "日常";

        home.findViewById(R.id.book_name_layout).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountManagerActivity.class.getName(), list.getComponent().getClassName());
        // The book list screen is built from the intent the title tap started, as the app would
        // build it.
        AccountManagerActivity books = Robolectric.buildActivity(AccountManagerActivity.class, list).setup().get();
        settle();
        RecyclerView rows = books.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = rows.getAdapter();
        boolean tapped = false;
        for (int i = 0; i < adapter.getItemCount() && !tapped; i++) {
            // Rows are created and bound directly through the adapter with a plain FrameLayout as
            // parent, so the list needs no layout pass to produce them.
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(books), adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (other.equals(((TextView) row.itemView.findViewById(R.id.book_name)).getText().toString())) {
                // The tap goes to the row's drag_item_Layout view, which is the view that picks
                // the book.
                row.itemView.findViewById(R.id.drag_item_Layout).performClick();
                tapped = true;
            }
        }
        // Fails if no bound row showed the other book's name.
        assertTrue(tapped);
        settle();
        // After settling, the home screen's title must name the chosen book.
        assertEquals(other, bookName.getText().toString());
    }

    @Test
    public void theBalanceOpensTheBudgetDetailOfThisMonth() throws InterruptedException {
        BookEntity book = new DataDAO(context).createBook("日常", 1);
        book.setEnableMonthBudget(true);
        book.setMonthBudget(1000);
        new BookDAOImpl(context).save(book);
        // Two expenses stamped now; their uuids come out as budget-30.0 and budget-20.5 because
        // the double is concatenated into the string.
        for (double cost : new double[]{30, 20.5}) {
            ExpenseEntity expense = new ExpenseEntity();
            expense.setUuid("budget-" + cost);
            expense.setBookUuid(book.getUuid());
            expense.setCost(cost);
            expense.setCreateTime(System.currentTimeMillis());
            new ExpenseDAOImpl(context).saveExpense(expense);
        }

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context, HomeActivity.class).putExtra("BOOK_ID", book.getUuid())).setup().get();
        settle();
        // The balance tap starts the budget detail, and that intent is what builds the screen, so
        // the book and the month both come from the home screen.
        home.findViewById(R.id.total_balance_layout).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(BudgetDetailActivity.class.getName(), detail.getComponent().getClassName());
        BudgetDetailActivity budget = Robolectric.buildActivity(BudgetDetailActivity.class, detail).setup().get();
        assertEquals("50.50", ((TextView) budget.findViewById(R.id.budget_spent)).getText().toString());
        // 30 + 20.5 = 50.50 spent out of 1000 leaves 949.50.
        assertEquals("949.50", ((TextView) budget.findViewById(R.id.budget_left)).getText().toString());
    }
}
