/*
 * Starts a server on a fresh data file for each test, points the app at it and logs in user u1,
 * then drives two transfer detail screens by clicking. The first test builds a transfer between
 * two accounts with opening balances, deletes it from the outgoing leg, and checks that both legs
 * are gone and both balances restored. The second opens a member transfer awaiting confirmation,
 * picks an account and then no account, and checks that the stored mirror expense has none. Each
 * test stops the server, clears the host property and wipes the database.
 */
package com.account.book.quanzi.personal.expensedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.activity.TransferMemberExpenseDetailActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBAccountExpenseModel;
import com.account.book.quanzi.server.QuanZiServer;
import com.michael.corelib.internet.HostSetting;

import java.io.File;
import java.io.IOException;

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
 * Deleting a transfer between two accounts from its detail screen, with the replacement server
 * taking the sync that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferExpenseDetailActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private AccountDAOImpl accountDAO;
    private AccountExpenseDAOImpl accountExpenseDAO;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port; the data file lives in a new temporary
        // folder, so each test starts from a new file.
        int port = QuanZiServer.start(0, new File(folder.getRoot(), "server-data.json").getPath());
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "小明";
        new LoginInfoDAO(context).writeLoginInfo(info);
        accountDAO = new AccountDAOImpl(context);
        accountExpenseDAO = new AccountExpenseDAOImpl(context);
    }

    @After
    public void tearDown() {
        QuanZiServer.stop();
        // Cleared so code run later does not reach this stopped server.
        System.clearProperty(HostSetting.PROPERTY);
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * The opening balance comes from a type 1 leg named with the uuid and "-start";
     * recalculateBalance works the balance out of the legs, and the account is read back so
     * callers get the stored balance.
     */
    private AccountEntity account(String uuid, double opening) {
        AccountEntity account = new AccountEntity();
        account.setUuid(uuid);
        account.setName(uuid);
        accountDAO.insertNew(account);
        AccountExpenseEntity start = leg(uuid + "-start", uuid, 1, opening);
        accountExpenseDAO.insert(start);
        accountDAO.recalculateBalance(account);
        return (AccountEntity) accountDAO.findByUuid(uuid);
    }

    /**
     * Type 1 adds to an account and type 0 takes from it, as the balances show: cash 300 less 50
     * gives 250, and card 100 plus 50 gives 150.
     */
    private static AccountExpenseEntity leg(String uuid, String accountUuid, int type, double cost) {
        AccountExpenseEntity leg = new AccountExpenseEntity();
        leg.setUuid(uuid);
        leg.setAccountUuid(accountUuid);
        leg.setType(type);
        leg.setCost(cost);
        leg.setCreateTime(System.currentTimeMillis());
        return leg;
    }

    private double balance(String uuid) {
        return ((AccountEntity) accountDAO.findByUuid(uuid)).getBalance();
    }

    @Test
    public void deletingATransferRemovesBothLegsAndRestoresBothBalances() {
        AccountEntity cash = account("cash", 300);
        AccountEntity card = account("card", 100);
        // A transfer of 50 from cash to card, stored the way the transfer screen stores it.
        AccountExpenseEntity in = leg("in", "card", 1, 50);
        AccountExpenseEntity out = leg("out", "cash", 0, 50);
        // Action 1, together with the two associate uuids pointing at each other, links the legs
        // as a single transfer.
        in.setAction(1);
        out.setAction(1);
        in.setAssociateUuid("out");
        out.setAssociateUuid("in");
        // Both legs are saved together with both accounts, after which each balance reflects the
        // 50.
        DBAccountExpenseModel.create(context).saveAccountsAndExpenses(in, out, card, cash);
        assertEquals(250, balance("cash"), 0.001);
        assertEquals(150, balance("card"), 0.001);

        // Opened from the outgoing leg, the screen finds the incoming one through it.
        Intent intent = new Intent(context, TransferExpenseDetailActivity.class);
        intent.putExtra("EXPENSE_ID", "out");
        TransferExpenseDetailActivity activity =
                Robolectric.buildActivity(TransferExpenseDetailActivity.class, intent).setup().get();
        // Delete asks first; the commit button in the latest dialog carries the deletion out.
        activity.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.commit).performClick();

        assertTrue(activity.isFinishing());
        assertNull(accountExpenseDAO.findByUuid("in"));
        assertNull(accountExpenseDAO.findByUuid("out"));
        // Back to 300 and 100, so both legs were removed, not only the opened one, and each
        // balance was recomputed.
        assertEquals(300, balance("cash"), 0.001);
        assertEquals(100, balance("card"), 0.001);
    }

    @Test
    public void memberTransferConfirmedWithNoAccountAfterPickingOneHasNoAccount() {
        account("cash", 300);
        // createBook makes u1, the logged-in user, the book's owner member.
        BookEntity book = new DataDAO(context).createBook("日常", 1);
        // A transfer of 50 from 小红 to the user, waiting for the user to confirm it.
        ExpenseEntity transfer = new ExpenseEntity();
        transfer.setUuid("t1");
        transfer.setBookUuid(book.getUuid());
        transfer.setCreatorId("u2");
        transfer.setCreatorName("小红");
        transfer.setAssociateMemberId("u1");
        transfer.setAssociateMemberName("小明");
        // Action 5 with confirmtransfer 1 marks a member transfer that is waiting for
        // confirmation.
        transfer.setAction(5);
        transfer.setCost(50);
        transfer.setConfirmtransfer(1);
        // Dated a minute back, so the expense written on confirming is newer than this one.
        transfer.setCreateTime(System.currentTimeMillis() - 60000);
        ExpenseDAOImpl expenseDAO = new ExpenseDAOImpl(context);
        expenseDAO.saveExpense(transfer);

        Intent intent = new Intent(context, TransferMemberExpenseDetailActivity.class);
        intent.putExtra("BOOK_ID", book.getUuid());
        intent.putExtra("EXPENSE_ID", "t1");
        TransferMemberExpenseDetailActivity activity =
                Robolectric.buildActivity(TransferMemberExpenseDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.confirm_button).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.noneAccount).performClick();
        picker.findViewById(R.id.confirm).performClick();

        assertTrue(activity.isFinishing());
        // The first row of page 0 is expected to be the mirror written on confirming, with u1 as
        // its creator.
        ExpenseEntity mirror = expenseDAO.queryPageByBook(book.getUuid(), 0).get(0);
        assertEquals("u1", mirror.getCreatorId());
        assertNull(mirror.getAccountUuid());
    }
}
