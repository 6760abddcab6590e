/*
 * Each test starts from a fresh random book: setUp drops two cached model singletons, writes a
 * login info for USER and saves one template (type 0, cost 25.5, category 餐饮) created by USER. The
 * test then adds USER as a member of the book with a given role and taps the cost view in the
 * first row the TemplatesAdapter draws from the presenter's templates. With role 2 the tap saves
 * one matching expense; with role 3 it saves none. A bare Activity is the context for every DAO
 * and view.
 */
package com.account.book.quanzi.personal.record.templates;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.TemplatesDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.database.model.DBTemplatesModel;
import com.account.book.quanzi.personal.record.templates.adapter.TemplatesAdapter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Recording an expense with one tap on a saved template's amount in the templates list. Each
 * test works in a book of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatesPresenterTest {
    /**
     * One id serves as the logged-in user, the template's creator and the book member, so all
     * three refer to the same person.
     */
    private static final String USER = "user-1";

    private Activity activity;
    private String book;

    /**
     * DBTemplatesModel and DBMemberModel keep the DAOs of the database that was open when they
     * were first asked for. After an earlier test reset the database they would read the old one,
     * so they are dropped and made anew on the current database.
     */
    private static void forgetModel(Class<?> model) throws Exception {
        // Reflection sets the private static field `instance` to null; a name other than
        // "instance" would throw NoSuchFieldException and fail setUp.
        Field instance = model.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        forgetModel(DBTemplatesModel.class);
        forgetModel(DBMemberModel.class);
        // A plain Activity is enough here: it serves only as the context for the DAOs and as the
        // inflater source for the adapter's row.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The database is not reset between tests, so a random book id keeps each test's
        // templates, members and expenses apart.
        book = UUID.randomUUID().toString();
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = USER;
        info.name = "小明";
        new LoginInfoDAO(activity).writeLoginInfo(info);

        TemplatesEntity lunch = new TemplatesEntity();
        lunch.setUuid(UUID.randomUUID().toString());
        lunch.setBookUuid(book);
        lunch.setType(0);
        lunch.setCost(25.5);
        lunch.setCategoryName("餐饮");
        lunch.setCreatorId(USER);
        lunch.setSortNumber(1);
        new TemplatesDAOImpl(activity).save(lunch);
    }

    /**
     * The role decides whether the tap records anything: 2 records an expense, 3 records none, as
     * the two tests show.
     */
    private void addMember(int role) {
        MemberEntity member = new MemberEntity();
        member.setBookUuid(book);
        member.setUserId(USER);
        member.setName("小明");
        member.setRole(role);
        new MemberDAOImpl(activity).createMember(member);
    }

    private void tapFirstTemplateAmount() {
        // The presenter works on `book`; its third argument is left null.
        TemplatesPresenter presenter = new TemplatesPresenter(activity, book, null);
        TemplatesAdapter adapter = new TemplatesAdapter();
        adapter.setTemplatesPresenter(presenter);
        // The adapter gets the presenter's own template list, so row 0 is the lunch template saved
        // in setUp.
        adapter.setTemplatesEntityList(presenter.getTemplates());
        // A new ListView stands in as the parent for inflating row 0; no list is shown.
        View row = adapter.getView(0, null, new ListView(activity));
        row.findViewById(R.id.cost).performClick();
    }

    @Test
    public void tappingATemplateAmountRecordsItAsANewExpense() {
        addMember(2);
        tapFirstTemplateAmount();

        // Page 0 of the book's expenses; being a fresh book, it holds only what the tap saved.
        List<ExpenseEntity> expenses = new ExpenseDAOImpl(activity).queryPageByBook(book, 0);
        assertEquals(1, expenses.size());
        // Costs are doubles, so the comparison allows a 0.001 tolerance around 25.5.
        assertEquals(25.5, expenses.get(0).getCost(), 0.001);
        assertEquals("餐饮", expenses.get(0).getCategoryName());
    }

    @Test
    public void aReadOnlyMemberRecordsNothingFromATemplate() {
        addMember(3);
        tapFirstTemplateAmount();

        assertEquals(0, new ExpenseDAOImpl(activity).queryPageByBook(book, 0).size());
    }
}
