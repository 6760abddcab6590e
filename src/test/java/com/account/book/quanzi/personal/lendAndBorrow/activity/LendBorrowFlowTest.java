/*
 * Drives the lend and borrow screens through lending 200 out of a cash account and collecting part
 * of it back, then checks the cash balance and what is still to collect. Each test starts a local
 * QuanZiServer on a free port with its data file in a temporary folder, and sets the host property
 * to that server's address. setUp gives the single cash account a starting income of 1000. lend()
 * writes a lend straight into the database, while collect() works through the collect screen: it
 * opens the account dialog, picks the first account, types an amount and commits.
 * LendAndBorrowModel.getTotal with action 4 gives the outstanding amount that the assertions
 * follow.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.lendAndBorrow.LendAndBorrowConfig;
import com.account.book.quanzi.personal.lendAndBorrow.model.LendAndBorrowModel;
import com.account.book.quanzi.personal.views.DetailEditText;
import com.account.book.quanzi.personal.views.DetailKeyBoardEditText;
import com.account.book.quanzi.server.QuanZiServer;
import com.michael.corelib.internet.HostSetting;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Lending money out of an account, then collecting part of it back, and what is left to collect.
 */
@RunWith(RobolectricTestRunner.class)
public class LendBorrowFlowTest {
    /**
     * A fresh folder per test gives the server an empty data file, and JUnit deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private AccountDAOImpl accountDAO;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the server choose a free port; the returned port builds the host address
        // below.
        int port = QuanZiServer.start(0, new File(folder.getRoot(), "server-data.json").getPath());
        // The host property is cleared again in tearDown, after the server is stopped.
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "小明";
        new LoginInfoDAO(context).writeLoginInfo(info);
        accountDAO = new AccountDAOImpl(context);
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);

        // This is the only account the setup inserts, so position 0 in the account dialog is
        // expected to be it.
        AccountEntity cash = new AccountEntity();
        cash.setUuid("cash");
        cash.setName("现金");
        accountDAO.insertNew(cash);
        // A type 1 record of 1000 followed by recalculateBalance starts cash at 1000; the later
        // expected balances (800, 850, 850.5) are measured from it.
        AccountExpenseEntity start = new AccountExpenseEntity();
        start.setUuid("cash-start");
        start.setAccountUuid("cash");
        start.setType(1);
        start.setCost(1000);
        new AccountExpenseDAOImpl(context).insert(start);
        accountDAO.recalculateBalance(cash);
    }

    @After
    public void tearDown() {
        // Lets the posted re-enable of ButterKnife's shared click debounce run, as the looper would.
        shadowOf(Looper.getMainLooper()).idle();
        // The server stops before the property that points at it is cleared, and the database is
        // reset last.
        QuanZiServer.stop();
        System.clearProperty(HostSetting.PROPERTY);
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * Drains the main looper so posted work runs, such as dialogs opened by a click or a save
     * finishing.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Requires the account dialog to be the latest dialog shown. Row 0's view is built by the
     * adapter itself, because performItemClick needs a view to pass on.
     */
    private static void pickFirstAccount() {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
    }

    private double balance() {
        // The account is read again on each call, so the value reflects the latest
        // recalculateBalance.
        return ((AccountEntity) accountDAO.findByUuid("cash")).getBalance();
    }

    /** A lend of 200 from cash to 老王, due in a week, as the add screen saves it. */
    private void lend(String remark) {
        // The fixed uuid "lend" is the id that tests pass to collect() and to the edit screen.
        AccountExpenseEntity lend = new AccountExpenseEntity();
        lend.setUuid("lend");
        lend.setAccountUuid("cash");
        lend.setAccountName("现金");
        // Action 4 with type 0 is the lend-out record, the same pair that listByActionAndType(4,
        // 0) finds after the add screen saves.
        lend.setAction(4);
        lend.setType(0);
        lend.setCost(200);
        lend.setAssociateName("老王");
        lend.setRemark(remark);
        lend.setCreateTime(System.currentTimeMillis());
        // 7 * 24 * 3600 gives 604800 seconds; multiplying by 1000L makes 604,800,000 ms as a long,
        // one week ahead.
        lend.setExpirationTime(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);
        new AccountExpenseDAOImpl(context).insert(lend);
        // Recomputing after the insert takes cash from 1000 to 800.
        accountDAO.recalculateBalance((AccountEntity) accountDAO.findByUuid("cash"));
    }

    /** Collects the amount back on the lend into the first account, as the person's screen starts it. */
    private IncomeExpenseActivity collect(String lendId, String amount) {
        Intent collectIntent = new Intent(context, IncomeExpenseActivity.class);
        // ASSOCIATE_UUID carries the lend being collected on, and action 4 keeps the screen in
        // lend mode.
        collectIntent.putExtra(LendAndBorrowConfig.ASSOCIATE_UUID, lendId);
        collectIntent.putExtra(LendAndBorrowConfig.EXTRA_ACTION, 4);
        IncomeExpenseActivity collect = Robolectric.buildActivity(IncomeExpenseActivity.class, collectIntent).setup().get();
        // The account is picked before the amount is typed and committed; each click that opens or
        // closes a dialog is followed by a looper drain.
        collect.findViewById(R.id.account_layout).performClick();
        idle();
        pickFirstAccount();
        ((DetailKeyBoardEditText) collect.findViewById(R.id.cost_layout)).mEdit.setText(amount);
        collect.findViewById(R.id.commit).performClick();
        idle();
        return collect;
    }

    @Test
    public void lendThenCollectLeavesTheRestToCollect() {
        Intent listIntent = new Intent(context, LendBorrowMainActivity.class);
        listIntent.putExtra(LendAndBorrowConfig.EXTRA_ACTION, 4);
        // The list screen is built in lend mode (action 4); the add click only records the next
        // intent, so the add screen is built from that intent by hand.
        LendBorrowMainActivity main = Robolectric.buildActivity(LendBorrowMainActivity.class, listIntent).setup().get();
        main.findViewById(R.id.add).performClick();
        Intent addIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), addIntent.getComponent().getClassName());

        AddActivity add = Robolectric.buildActivity(AddActivity.class, addIntent).setup().get();
        ((DetailKeyBoardEditText) add.findViewById(R.id.cash)).mEdit.setText("200");
        ((DetailEditText) add.findViewById(R.id.person)).mEdit.setText("老王");
        add.findViewById(R.id.accountLayout).performClick();
        idle();
        pickFirstAccount();
        // The end-date dialog is confirmed without changing its preset date.
        add.findViewById(R.id.end_time).performClick();
        idle();
        Dialog date = ShadowDialog.getLatestDialog();
        date.findViewById(R.id.commit).performClick();
        idle();
        add.findViewById(R.id.commit).performClick();
        idle();

        // A finishing screen shows that the save was accepted. Cash drops from 1000 to 800, and
        // the outstanding total is the full 200.
        assertTrue(add.isFinishing());
        assertEquals(800, balance(), 0.001);
        assertEquals(200, LendAndBorrowModel.getTotal(context, 4), 0.001);
        List<AccountExpenseEntity> lent = new AccountExpenseDAOImpl(context).listByActionAndType(4, 0);
        assertEquals(1, lent.size());
        assertEquals("老王", lent.get(0).getAssociateName());
        String lendId = lent.get(0).getUuid();

        // Collecting 50 back, started as the person's screen starts it.
        IncomeExpenseActivity collect = collect(lendId, "50");

        // Collecting 50 raises cash from 800 to 850 and leaves 200 − 50 = 150 outstanding.
        assertTrue(collect.isFinishing());
        assertEquals(850, balance(), 0.001);
        assertEquals(150, LendAndBorrowModel.getTotal(context, 4), 0.001);

        Intent individualIntent = new Intent(context, IndividualActivity.class);
        individualIntent.putExtra("EXPENSE_ID", lendId);
        individualIntent.putExtra(LendAndBorrowConfig.EXTRA_ACTION, 4);
        IndividualActivity individual = Robolectric.buildActivity(IndividualActivity.class, individualIntent).setup().get();
        // The person's screen shows 50.00 collected against the 200.00 lent, both with two
        // decimals.
        assertEquals("50.00", ((TextView) individual.findViewById(R.id.balance_text)).getText().toString());
        assertEquals("200.00", ((TextView) individual.findViewById(R.id.cost_text)).getText().toString());
        // The list screen is built again so it reads the total after the collection: 150.00.
        main = Robolectric.buildActivity(LendBorrowMainActivity.class, listIntent).setup().get();
        assertEquals("150.00", ((TextView) main.findViewById(R.id.totalCash)).getText().toString());
    }

    @Test
    public void aCollectionWithDecimalsIsSaved() {
        // The lend carries no remark; the test only concerns the amount.
        lend(null);
        IncomeExpenseActivity collect = collect("lend", "50.5");

        assertTrue(collect.isFinishing());
        // 800 + 50.5 = 850.5 in cash, and 200 − 50.5 = 149.5 still outstanding, so the decimal
        // part is not dropped.
        assertEquals(850.5, balance(), 0.001);
        assertEquals(149.5, LendAndBorrowModel.getTotal(context, 4), 0.001);
    }

    @Test
    public void editingALendOnTheSameAccountKeepsItsRemarkAndTheBalance() {
        lend("还房租");
        // EXPENSE_ID opens the add screen on the existing lend. The same account is picked again
        // and the entry is committed with no other change.
        Intent editIntent = new Intent(context, AddActivity.class);
        editIntent.putExtra(LendAndBorrowConfig.EXTRA_ACTION, 4);
        editIntent.putExtra("EXPENSE_ID", "lend");
        AddActivity edit = Robolectric.buildActivity(AddActivity.class, editIntent).setup().get();
        edit.findViewById(R.id.accountLayout).performClick();
        idle();
        pickFirstAccount();
        edit.findViewById(R.id.commit).performClick();
        idle();

        assertTrue(edit.isFinishing());
        // The remark written by lend() survives the edit, and cash stays at 800, so the 200 is
        // still taken once and not twice.
        assertEquals("还房租", ((AccountExpenseEntity) new AccountExpenseDAOImpl(context).findByUuid("lend")).getRemark());
        assertEquals(800, balance(), 0.001);
    }
}
