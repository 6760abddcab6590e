/*
 * Runs the personal account screens end to end against a local QuanZiServer and the app's book
 * database. setUp starts the server with its data file in a temporary folder, points HostSetting's
 * property at it, stores a logged-in user and puts the instrumentation in touch mode. tearDown
 * drains the main looper, stops the server, clears the property and resets the database. Helpers
 * seed accounts through the DAOs, read balances back, find the single account with a given name
 * and follow the intent a screen started. Tests fill forms or press the number keyboard, then
 * check what was stored.
 */
package com.account.book.quanzi.personal.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.fragment.MyAccountFragment;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.views.DetailEditText;
import com.account.book.quanzi.personal.views.DetailKeyBoardEditText;
import com.account.book.quanzi.personal.views.DetailKeyBoardEditTextHigh;
import com.account.book.quanzi.server.QuanZiServer;
import com.account.book.quanzi.views.SlidButtonLayoutView;
import com.michael.corelib.internet.HostSetting;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Accounts: made from the type grid, their balance changed, money moved between two of them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    /**
     * Each test gets its own directory, so the server's JSON data file never carries over from one
     * test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private AccountDAOImpl accountDAO;

    @Before
    public void setUp() throws IOException {
        // Port 0 is passed and the returned port is used to build the URL, so no fixed port is
        // written into the test.
        int port = QuanZiServer.start(0, new File(folder.getRoot(), "server-data.json").getPath());
        // The local server's URL goes into the property named by HostSetting.PROPERTY for the
        // length of the test; tearDown clears it again.
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        // A stored login with id u1 gives the screens a current user before any activity is built.
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "小明";
        new LoginInfoDAO(context).writeLoginInfo(info);
        accountDAO = new AccountDAOImpl(context);
        // A user taps the screen, so the window is in touch mode as on a device.
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
    }

    @After
    public void tearDown() {
        // Lets the posted re-enable of ButterKnife's shared click debounce run, as the looper would.
        shadowOf(Looper.getMainLooper()).idle();
        // The server is stopped and the property cleared only after the looper has run. The
        // database is reset last, so the next test starts with no accounts.
        QuanZiServer.stop();
        System.clearProperty(HostSetting.PROPERTY);
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * Both events share one timestamp and the point (1, 1) near the view's corner, so the view
     * gets an immediate tap inside its bounds.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Presses keys of the app's number keyboard inside the given keyboard view. */
    static void press(View keyboardHolder, int... codes) throws Exception {
        KeyboardView keyboard = (KeyboardView) keyboardHolder.findViewById(R.id.keyboard);
        // getOnKeyboardActionListener is protected in KeyboardView, so it is made accessible and
        // invoked by reflection to reach the app's listener.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener actions = (KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard);
        for (int code : codes) {
            // Only onPress is called for each code, in the order given. Neither onKey nor
            // onRelease is sent.
            actions.onPress(code);
        }
        // Runs whatever the key presses posted to the main looper before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts an account named after its uuid, with counted on. A non-zero opening amount becomes
     * a type-1 entry with that cost, and recalculateBalance derives the balance from the entries.
     * For example, account("cash", 0, 300) leaves cash at 300, which the transfer test relies on.
     */
    private AccountEntity account(String uuid, int type, double opening) {
        AccountEntity account = new AccountEntity();
        account.setUuid(uuid);
        account.setName(uuid);
        account.setType(type);
        account.setCounted(true);
        accountDAO.insertNew(account);
        // With an opening of 0 no entry is written and no recalculation runs.
        if (opening != 0) {
            AccountExpenseEntity start = new AccountExpenseEntity();
            start.setUuid(uuid + "-start");
            start.setAccountUuid(uuid);
            start.setType(1);
            start.setCost(opening);
            start.setCreateTime(System.currentTimeMillis());
            new AccountExpenseDAOImpl(context).insert(start);
            accountDAO.recalculateBalance(account);
        }
        // Read back from the DAO so the returned object carries the stored balance.
        return (AccountEntity) accountDAO.findByUuid(uuid);
    }

    private double balance(String uuid) {
        return ((AccountEntity) accountDAO.findByUuid(uuid)).getBalance();
    }

    /**
     * Scans every active account and fails if none or more than one has the name. This is how the
     * tests show a form saved exactly one account.
     */
    private AccountEntity onlyAccountNamed(String name) {
        AccountEntity found = null;
        for (AccountEntity account : accountDAO.getAllActive()) {
            if (name.equals(account.getName())) {
                assertNull("one account named " + name, found);
                found = account;
            }
        }
        assertNotNull(found);
        return found;
    }

    /**
     * Takes the next intent the from activity started, checks that it targets the expected class,
     * and builds that activity through setup. Robolectric records the start but never launches the
     * target itself.
     */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Opens the form for an account of the type, fills in its name and balance and commits. */
    private AccountCompleteActivity complete(int type, String typeName, String name, String balance) {
        // ACCOUNT_TYPE and ACCOUNT_NAME carry the type and its label. The account's own name and
        // balance are typed into the form afterwards.
        Intent intent = new Intent(context, AccountCompleteActivity.class);
        intent.putExtra("ACCOUNT_TYPE", type);
        intent.putExtra("ACCOUNT_NAME", typeName);
        AccountCompleteActivity complete = Robolectric.buildActivity(AccountCompleteActivity.class, intent).setup().get();
        ((DetailEditText) complete.findViewById(R.id.account_text_name)).mEdit.setText(name);
        ((DetailKeyBoardEditText) complete.findViewById(R.id.balance)).mEdit.setText(balance);
        // The commit is clicked without idling the looper; callers idle it where a toast or later
        // step needs that.
        complete.findViewById(R.id.commit).performClick();
        return complete;
    }

    @Test
    public void cashAccountFromTheTypeGridIsSavedWithItsOpeningBalance() throws Exception {
        AccountSelectTypeGridActivity grid = Robolectric.buildActivity(AccountSelectTypeGridActivity.class).setup().get();
        RecyclerView assets = (RecyclerView) grid.findViewById(R.id.recyclerview_asset);
        // The RecyclerView is measured at 1080 wide and laid out by hand, because it creates its
        // item views only in a layout pass; without this, getChildAt(0) would be null.
        assets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        assets.layout(0, 0, 1080, assets.getMeasuredHeight());
        // Taps the first asset cell, then idles so the click's posted work runs. The saved type 0
        // below shows that this cell is type 0.
        tap(assets.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();

        AccountCompleteActivity complete = next(grid, AccountCompleteActivity.class);
        ((DetailEditText) complete.findViewById(R.id.account_text_name)).mEdit.setText("钱包");
        ((DetailKeyBoardEditText) complete.findViewById(R.id.balance)).mEdit.setText("500");
        complete.findViewById(R.id.commit).performClick();

        AccountEntity saved = onlyAccountNamed("钱包");
        // The account keeps the grid's type 0 and the typed balance of 500.
        assertEquals(0, saved.getType());
        assertEquals(500, saved.getBalance(), 0.001);
        // After saving, the form opens the new account's detail and passes its uuid as ACCOUNT_ID.
        AccountDetailActivityNew detail = next(complete, AccountDetailActivityNew.class);
        assertEquals(saved.getUuid(), detail.getIntent().getStringExtra("ACCOUNT_ID"));
    }

    @Test
    public void aBalanceWithDecimalsIsAccepted() {
        // The helper types "500.5", so the fraction must survive into the stored balance of 500.5.
        complete(0, "现金", "钱包", "500.5");

        assertEquals(500.5, onlyAccountNamed("钱包").getBalance(), 0.001);
    }

    @Test
    public void anAccountAddedWithCountedSwitchedOffIsNotCounted() {
        Intent intent = new Intent(context, AddAccountActivity.class);
        intent.putExtra("TYPE", 0);
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class, intent).setup().get();
        ((DetailEditText) add.findViewById(R.id.accountName)).mEdit.setText("私房钱");
        ((SlidButtonLayoutView) add.findViewById(R.id.counted)).getSlidButton().performClick();
        // Switching counted off opens a dialog. Its own commit button is clicked before the form's
        // commit.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        add.findViewById(R.id.commit).performClick();

        assertFalse(onlyAccountNamed("私房钱").isCounted());
    }

    @Test
    public void creditCardNeedsALimitAndKeepsWhatIsOwedAsANegativeBalance() {
        AccountCompleteActivity complete = complete(2, "信用卡", "招行卡", "300");
        // Without a credit limit, the commit is refused with this toast.
        assertEquals("请输入信用卡额度", ShadowToast.getTextOfLatestToast());
        // Either nothing was saved, or the first active account is not the card, so the refused
        // commit stored no card.
        assertTrue(accountDAO.getAllActive().isEmpty() || !"招行卡".equals(accountDAO.getAllActive().get(0).getName()));

        // Runs what the refused commit posted before the form is used a second time.
        shadowOf(Looper.getMainLooper()).idle();
        ((DetailKeyBoardEditText) complete.findViewById(R.id.credit_limit)).mEdit.setText("10000");
        complete.findViewById(R.id.commit).performClick();
        AccountEntity card = onlyAccountNamed("招行卡");
        assertEquals(10000, card.getQuota(), 0.001);
        // The limit of 10000 is stored as the quota, and the typed 300 as -300: on a credit card
        // the amount owed is kept as a negative balance.
        assertEquals(-300, card.getBalance(), 0.001);
    }

    @Test
    public void modifyingTheBalanceRecordsTheDifference() {
        // Starts from a balance of 120, so entering 80.5 means a difference of 120 - 80.5 = 39.5
        // has to be recorded.
        account("cash", 0, 120);
        Intent intent = new Intent(context, AccountModifyBalanceActivity.class);
        intent.putExtra("ACCOUNT_ID", "cash");
        AccountModifyBalanceActivity modify = Robolectric.buildActivity(AccountModifyBalanceActivity.class, intent).setup().get();
        ((DetailKeyBoardEditTextHigh) modify.findViewById(R.id.balance)).mEdit.setText("80.5");
        modify.findViewById(R.id.commit).performClick();
        // Runs the work posted by the commit before the screen's finishing and the new balance are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(modify.isFinishing());
        assertEquals(80.5, balance("cash"), 0.001);
    }

    @Test
    public void transferMovesTheAmountBetweenTheTwoAccounts() throws Exception {
        account("cash", 0, 300);
        account("card", 1, 100);
        Intent intent = new Intent(context, TransferAccountActivity.class);
        intent.putExtra("TRANSFER_OUT_UUID", "cash");
        intent.putExtra("TRANSFER_IN_UUID", "card");
        TransferAccountActivity transfer = Robolectric.buildActivity(TransferAccountActivity.class, intent).setup().get();
        View keyboard = transfer.findViewById(R.id.keyboardView);
        // The key presses alone finish the screen, with no separate confirm click. The balances
        // below show 45 moved: 300 - 45 = 255 and 100 + 45 = 145.
        press(keyboard, 4, 5, 14);

        assertTrue(transfer.isFinishing());
        assertEquals(255, balance("cash"), 0.001);
        assertEquals(145, balance("card"), 0.001);
        // Exactly one entry matches listByActionAndType(1, 1), and it is the one on the in-account
        // card.
        List<AccountExpenseEntity> legs = new AccountExpenseDAOImpl(context).listByActionAndType(1, 1);
        assertEquals(1, legs.size());
        assertEquals("card", legs.get(0).getAccountUuid());
        // The in-entry carries the in-account's type.
        assertEquals(1, legs.get(0).getAccountType());
    }

    @Test
    public void transferToTheSameAccountIsRefused() throws Exception {
        account("cash", 0, 300);
        Intent intent = new Intent(context, TransferAccountActivity.class);
        intent.putExtra("TRANSFER_OUT_UUID", "cash");
        intent.putExtra("TRANSFER_IN_UUID", "cash");
        TransferAccountActivity transfer = Robolectric.buildActivity(TransferAccountActivity.class, intent).setup().get();
        // Uses the same keys as the transfer above, but both sides name cash. The screen shows a
        // toast, stays open and leaves cash at 300.
        press(transfer.findViewById(R.id.keyboardView), 4, 5, 14);

        assertEquals("转入账户和转出账户不可相同哦", ShadowToast.getTextOfLatestToast());
        assertFalse(transfer.isFinishing());
        assertEquals(300, balance("cash"), 0.001);
    }

    @Test
    public void anAccountLeftOutOfTheTotalInItsSettingsIsTotalledApart() {
        account("cash", 0, 300);
        account("card", 1, 100.5);
        account("kept", 6, 20);
        Intent intent = new Intent(context, AccountSettingActivity.class);
        intent.putExtra("ACCOUNT_ID", "kept");
        AccountSettingActivity setting = Robolectric.buildActivity(AccountSettingActivity.class, intent).setup().get();
        // The right radio in the account's settings takes it out of the total. Leaving through
        // back saves that, since counted reads false afterwards.
        setting.findViewById(R.id.right_radio).performClick();
        setting.findViewById(R.id.back).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(((AccountEntity) accountDAO.findByUuid("kept")).isCounted());

        // A bare BaseActivity hosts MyAccountFragment. commitNow attaches the fragment at once,
        // and the idle lets its loading finish before the totals are read.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MyAccountFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the counted accounts make up the asset, 300 + 100.5 = 400.50, shown with two
        // decimals. The excluded 20 is shown apart as 20.00.
        assertEquals("400.50", ((TextView) host.findViewById(R.id.personal_asset)).getText().toString());
        assertEquals("非个人资产:20.00", ((TextView) host.findViewById(R.id.personal_no_asset)).getText().toString());
    }

    @Test
    public void accountDetailShowsTheBalanceAndOpensAMonthWithItsRecords() {
        account("cash", 0, 300);
        AccountExpenseEntity spent = new AccountExpenseEntity();
        spent.setUuid("lunch");
        spent.setAccountUuid("cash");
        spent.setType(0);
        // A type-0 entry of 50 on top of the opening 300; the recalculated balance of 250 is what
        // the detail must show.
        spent.setCost(50);
        spent.setCreateTime(System.currentTimeMillis());
        new AccountExpenseDAOImpl(context).insert(spent);
        accountDAO.recalculateBalance((AccountEntity) accountDAO.findByUuid("cash"));

        Intent intent = new Intent(context, AccountDetailActivityNew.class);
        intent.putExtra("ACCOUNT_ID", "cash");
        AccountDetailActivityNew detail = Robolectric.buildActivity(AccountDetailActivityNew.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String balanceText = ((TextView) detail.findViewById(R.id.tv_balance)).getText().toString();
        assertTrue(balanceText, balanceText.startsWith("账户余额：") && balanceText.contains("250"));

        // The year row comes first, then this month's row.
        android.view.ViewGroup months = (android.view.ViewGroup) detail.findViewById(R.id.monthLayout);
        // Both entries fall in the current month, so there is one year row and one month row.
        assertEquals(2, months.getChildCount());
        months.getChildAt(1).performClick();
        AccountMonthDetailActivity month = next(detail, AccountMonthDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView records = (RecyclerView) month.findViewById(R.id.expense_list);
        // The month holds the opening entry and the 50 one, so its list is expected to show at
        // least two items.
        assertTrue(records.getAdapter().getItemCount() >= 2);
    }
}
