/*
 * Drives the record screen against a local QuanZiServer, from typing an amount on its own keyboard
 * to the saved ExpenseEntity, its sync, its detail screen, templates and tags. setUp clears static
 * singletons by reflection, starts the server, and logs in through a LoginWeixinRequest. It stores
 * the returned login info and token and creates a book. waitFor polls the main looper until a
 * condition holds, and send turns a network callback into a returned value. type presses keys
 * through the keyboard's listener, and record opens the screen, optionally on an existing expense,
 * and taps the cost field. The tests call record first, type, then press complete or a template
 * button and inspect the database, the server or the screens.
 */
package com.account.book.quanzi.personal.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.controller.GradeController;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.LoginResponse;
import com.account.book.quanzi.api.LoginWeixinRequest;
import com.account.book.quanzi.personal.api.PersonalBookExpensesRequest;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.database.model.DBTemplatesModel;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.entity.UserTagEntity;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.server.QuanZiServer;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.michael.corelib.internet.HostSetting;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The record screen: an expense typed on its own keyboard, synced, opened on its detail screen,
 * changed and deleted; an income with a date, remark and tag; a template saved from it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRecordActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This same application context reaches every DAO, the login store and the network client in
     * these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BookEntity book;
    private String user;
    private ExpenseDAOImpl expenseDAO;

    @Before
    public void setUp() throws IOException {
        // A fresh process: ButterKnife's click debouncing is re-enabled by a post that an earlier
        // test in this JVM may have left on a looper since reset.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Nor does it keep the models of an earlier test's database, or its preferences.
        ReflectionHelpers.setStaticField(DBMemberModel.class, "instance", null);
        ReflectionHelpers.setStaticField(DBTemplatesModel.class, "instance", null);
        ReflectionHelpers.setStaticField(SharedPreferencesUtils.class, "instance", null);
        // Port 0 lets the server choose a free port, which then goes into the host property.
        int port = QuanZiServer.start(0, new File(folder.getRoot(), "server-data.json").getPath());
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        // Logged in through the server, as the login screen leaves a user: login info and token.
        LoginResponse login = send(new LoginWeixinRequest("wx-record"));
        new LoginInfoDAO(context).writeLoginInfo(login.data);
        SettingManager.getInstance().setProperty(SettingManager.KEY_TOKEN, login.data.token);
        // The server-assigned id is kept to check the creator of saved expenses and templates.
        user = login.data.id;
        // The tests take positions 1 and 2 of the book's expense categories, so the new book must
        // come with at least three of them.
        book = new DataDAO(context).createBook("日常", 1);
        expenseDAO = new ExpenseDAOImpl(context);
    }

    @After
    public void tearDown() {
        QuanZiServer.stop();
        System.clearProperty(HostSetting.PROPERTY);
        // The server is stopped and the property cleared before the database reset, so each test
        // starts on an empty database and a new server.
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /** Runs the main looper until the condition holds (replies come from other threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 250 rounds of 20 ms plus a looper drain, about five seconds. The condition is
        // checked before each sleep and once more for the assert, so an early true costs no
        // waiting.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    @SuppressWarnings("unchecked")
    private <T> T send(RequestBase<T> request) {
        // The callback may run off the test thread, so the reply passes through an
        // AtomicReference. A failure also ends the wait, by storing a marker string instead of a
        // response.
        final AtomicReference<Object> reply = new AtomicReference<Object>();
        InternetClient.getInstance(context).sendRequest(request, new InternetClient.NetworkCallback<T>() {
            @Override
            public void onSuccess(RequestBase<T> request, T response) {
                reply.set(response);
            }

            @Override
            public void onFailed(RequestBase<T> request) {
                reply.set("failed");
            }
        });
        try {
            waitFor(() -> reply.get() != null);
        } catch (Exception e) {
            // waitFor's checked exception is wrapped so that send needs no throws clause and still
            // fails the test.
            throw new AssertionError(e);
        }
        return (T) reply.get();
    }

    private static void type(Activity screen, int... codes) {
        KeyboardView keyboard = screen.findViewById(R.id.keyboard);
        // getOnKeyboardActionListener is protected in KeyboardView, hence the reflective call.
        // Only onPress is sent for each code, and the looper is drained once after all keys.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        for (int key : codes) {
            keys.onPress(key);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With an id, EXPENSE_ID opens the screen on that existing expense. The cost field is tapped
     * and the looper drained before returning, because every test types next.
     */
    private BookRecordActivity record(String expenseId) {
        Intent intent = new Intent(context, BookRecordActivity.class);
        intent.putExtra("BOOK_ID", book.getUuid());
        if (expenseId != null) {
            intent.putExtra("EXPENSE_ID", expenseId);
        }
        BookRecordActivity screen = Robolectric.buildActivity(BookRecordActivity.class, intent).setup().get();
        screen.findViewById(R.id.cost).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void expenseIsRecordedSyncedChangedAndDeleted() throws Exception {
        // The categories are read first, so grid position 1 can be matched against the second
        // category.
        List<CategoryEntity> categories = new CategoryDAOImpl(context).getByBookAndType(book.getUuid(), 0);
        BookRecordActivity screen = record(null);
        ((GridView) screen.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        // 12 + 3.5 on the keyboard, then =.
        type(screen, 1, 2, 11, 3, 13, 5, 15);
        screen.findViewById(R.id.complete).performClick();

        assertTrue(screen.isFinishing());
        List<ExpenseEntity> saved = expenseDAO.queryPageByBook(book.getUuid(), 0);
        assertEquals(1, saved.size());
        final ExpenseEntity expense = saved.get(0);
        // The keys give 12 + 3.5, so 15.5 is saved.
        assertEquals(15.5, expense.getCost(), 0.001);
        assertEquals(0, expense.getType());
        assertEquals(categories.get(1).getUuid(), expense.getCategoryUuid());
        assertEquals(user, expense.getCreatorId());
        // The save syncs the book: the server keeps the expense, and the app marks it synced.
        waitFor(() -> expenseDAO.getById(expense.getUuid()).getSyncState() == 1);
        // The book's expenses are read back from the server through send, and the one saved above
        // must be there with the same uuid and cost.
        ExpenseEntity[] onServer = send(new PersonalBookExpensesRequest(book.getUuid(), null, 500)).getData().getEntities();
        assertEquals(1, onServer.length);
        assertEquals(expense.getUuid(), onServer[0].getUuid());
        assertEquals(15.5, onServer[0].getCost(), 0.001);

        Intent detailIntent = new Intent(context, ExpenseDetailActivity.class);
        detailIntent.putExtra("BOOK_ID", book.getUuid());
        detailIntent.putExtra("EXPENSE_ID", expense.getUuid());
        ExpenseDetailActivity detail = Robolectric.buildActivity(ExpenseDetailActivity.class, detailIntent).setup().get();
        assertEquals(categories.get(1).getName(), ((TextView) detail.findViewById(R.id.expense_name)).getText().toString());
        // The update click only records the edit intent; the test checks that it carries the
        // expense id, then opens the record screen itself through record().
        detail.findViewById(R.id.update).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(expense.getUuid(), edit.getStringExtra("EXPENSE_ID"));

        BookRecordActivity change = record(expense.getUuid());
        type(change, 10, 10, 10, 10, 8);
        change.findViewById(R.id.complete).performClick();
        // The change overwrites the same expense, so there is still one, with the same uuid and a
        // cost of 8.
        saved = expenseDAO.queryPageByBook(book.getUuid(), 0);
        assertEquals(1, saved.size());
        assertEquals(expense.getUuid(), saved.get(0).getUuid());
        assertEquals(8, saved.get(0).getCost(), 0.001);

        // Drains the looper so the posted re-enable of ButterKnife's click debouncing runs before
        // the detail screen gets another click.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        assertTrue(detail.isFinishing());
        // The delete is soft: the row stays with dataStatus 1, and the book's page no longer lists
        // it.
        assertEquals(1, expenseDAO.getById(expense.getUuid()).getDataStatus());
        assertTrue(expenseDAO.queryPageByBook(book.getUuid(), 0).isEmpty());
    }

    @Test
    public void aSaveRefusedForItsAmountCountsNothing() {
        // The grade counter is read before the attempt so the test can show that the refused save
        // leaves it unchanged.
        int times = GradeController.getInstance(context).getGradeEntity().getTimes();
        BookRecordActivity screen = record(null);
        // Completing with nothing typed shows the amount toast and keeps the screen open.
        screen.findViewById(R.id.complete).performClick();

        assertEquals("请正确输入金额", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(times, GradeController.getInstance(context).getGradeEntity().getTimes());
    }

    @Test
    public void incomeKeepsTheRemarkAndTagWrittenOnTheTagsScreen() {
        BookRecordActivity screen = record(null);
        // The middle radio button switches the screen to income, which is saved as type 1.
        screen.findViewById(R.id.income_expense_radio_group).findViewById(R.id.middle_radio).performClick();
        type(screen, 3, 0, 0, 0);
        screen.findViewById(R.id.add_remark).performClick();
        // The remark click only records the intent for the tags screen, so that screen is built
        // from it.
        Intent tagsIntent = shadowOf(screen).getNextStartedActivity();
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, tagsIntent).setup().get();
        ((EditText) tags.findViewById(R.id.remark_text)).setText("#奖金#三月");
        tags.findViewById(R.id.remark_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tags.isFinishing());
        assertEquals("奖金 三月", ((TextView) screen.findViewById(R.id.add_remark)).getText().toString());
        List<UserTagEntity> userTags = SharedPreferencesUtils.getInstance(context).getUserTags(book.getUuid());
        assertEquals(1, userTags.size());
        assertEquals("奖金", userTags.get(0).tagString.replace("#", ""));

        // Dated three days back on the date dialog.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        screen.findViewById(R.id.add_data_layout).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dates.findViewById(R.id.commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.complete).performClick();
        assertTrue(screen.isFinishing());
        ExpenseEntity income = expenseDAO.queryPageByBook(book.getUuid(), 0).get(0);
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(income.getCreateTime());
        assertEquals(day.get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
        assertEquals(1, income.getType());
        // The keys 3, 0, 0, 0 give 3000.
        assertEquals(3000, income.getCost(), 0.001);
        assertEquals("#奖金#三月", income.getRemark());
        // With no category picked, the income takes the book's first income category.
        assertEquals(new CategoryDAOImpl(context).getByBookAndType(book.getUuid(), 1).get(0).getUuid(),
                income.getCategoryUuid());
    }

    @Test
    public void templateSavedOnTheRecordScreenIsListedAmongTheTemplates() {
        // Position 2 in the grid is expected to be this third expense category.
        CategoryEntity category = new CategoryDAOImpl(context).getByBookAndType(book.getUuid(), 0).get(2);
        BookRecordActivity screen = record(null);
        ((GridView) screen.findViewById(R.id.gridView)).performItemClick(null, 2, 2);

        TemplatesEntity template = savedTemplateOf42(screen);
        assertEquals(category.getUuid(), template.getCategoryUuid());
        assertEquals(user, template.getCreatorId());
        // The first template saved opens the templates tab, which lists it.
        ListView list = screen.findViewById(R.id.templates_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void templateIsSavedWhenTheBookHasNoCategoryLeft() {
        CategoryDAOImpl categories = new CategoryDAOImpl(context);
        // Every expense category of the book is marked deleted with dataStatus 1, so none is left
        // to choose.
        for (CategoryEntity category : categories.getByBookAndType(book.getUuid(), 0)) {
            category.setDataStatus(1);
            categories.saveCategory(category);
        }
        assertEquals(null, savedTemplateOf42(record(null)).getCategoryUuid());
    }

    /** Types 42 on the record screen, saves it as a template and gives back the book's one template. */
    private TemplatesEntity savedTemplateOf42(BookRecordActivity screen) {
        // The keys give 42. The template button saves it, and draining the looper lets the save
        // finish before the book's templates are read.
        type(screen, 4, 2);
        screen.findViewById(R.id.template_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<TemplatesEntity> templates = DBTemplatesModel.getInstance(context).getLocalTemplates(book.getUuid());
        assertEquals(1, templates.size());
        assertEquals(42, templates.get(0).getCost(), 0.001);
        return templates.get(0);
    }
}
