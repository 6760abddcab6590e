package com.account.book.quanzi.personal.record.templates;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.TemplatesDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.account.book.quanzi.personal.record.templates.adapter.TemplatesAdapter;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Recording an expense with one tap on a saved template's amount in the templates list.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatesPresenterTest {
    private static final String BOOK = "book-1";
    private static final String USER = "user-1";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = USER;
        info.name = "小明";
        new LoginInfoDAO(activity).writeLoginInfo(info);

        TemplatesEntity lunch = new TemplatesEntity();
        lunch.setUuid("t1");
        lunch.setBookUuid(BOOK);
        lunch.setType(0);
        lunch.setCost(25.5);
        lunch.setCategoryName("餐饮");
        lunch.setCreatorId(USER);
        lunch.setSortNumber(1);
        new TemplatesDAOImpl(activity).save(lunch);
    }

    @After
    public void tearDown() {
        BookDBHelper.getInstance(activity).resetDatabase();
    }

    private void addMember(int role) {
        MemberEntity member = new MemberEntity();
        member.setBookUuid(BOOK);
        member.setUserId(USER);
        member.setName("小明");
        member.setRole(role);
        new MemberDAOImpl(activity).createMember(member);
    }

    private void tapFirstTemplateAmount() {
        TemplatesPresenter presenter = new TemplatesPresenter(activity, BOOK, null);
        TemplatesAdapter adapter = new TemplatesAdapter();
        adapter.setTemplatesPresenter(presenter);
        adapter.setTemplatesEntityList(presenter.getTemplates());
        View row = adapter.getView(0, null, new ListView(activity));
        row.findViewById(R.id.cost).performClick();
    }

    @Test
    public void tappingATemplateAmountRecordsItAsANewExpense() {
        addMember(2);
        tapFirstTemplateAmount();

        List<ExpenseEntity> expenses = new ExpenseDAOImpl(activity).queryPageByBook(BOOK, 0);
        assertEquals(1, expenses.size());
        assertEquals(25.5, expenses.get(0).getCost(), 0.001);
        assertEquals("餐饮", expenses.get(0).getCategoryName());
    }

    @Test
    public void aReadOnlyMemberRecordsNothingFromATemplate() {
        addMember(3);
        tapFirstTemplateAmount();

        assertEquals(0, new ExpenseDAOImpl(activity).queryPageByBook(BOOK, 0).size());
    }
}
