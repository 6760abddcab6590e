package com.account.book.quanzi.personal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.account.book.quanzi.controller.NewBookModel;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.api.PersonalBookCategoriesRequest;
import com.account.book.quanzi.personal.api.PersonalBooksRequest;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.activity.InitPersonalDataActivity;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.personal.database.entity.BookEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * DataDAO's sync of the personal books against the replacement server in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSyncTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(server.app).resetDatabase();
    }

    @Test
    public void bookMadeHereReachesTheServerAndOtherDevicesQueueIt() {
        final String uuid = new DataDAO(server.app).createBook("家庭账本", 1).getUuid();
        final BookDAOImpl books = new BookDAOImpl(server.app);

        new DataDAO(server.app).startNetworkSync();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BookEntity book = books.findBookById(uuid);
                return book.getSyncState() == 1 && "1".equals(book.getDataRevision());
            }
        });

        BookEntity[] onServer = server.send(new PersonalBooksRequest()).getBookEntities();
        assertEquals(1, onServer.length);
        assertEquals("家庭账本", onServer[0].getName());
        assertEquals(18, server.send(new PersonalBookCategoriesRequest(uuid)).getCategoryEntities().length);

        // Another device of the same user, with no books yet, learns of the book and queues it.
        BookDBHelper.getInstance(server.app).resetDatabase();
        new DataDAO(server.app).startNetworkSync();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new NewBookModel(server.app).getBookUuids().contains(uuid);
            }
        });
        assertTrue(new BookDAOImpl(server.app).listAllIncludingDeleted().isEmpty());
    }

    @Test
    public void firstDownloadOnANewDeviceBringsTheBookBack() {
        final String uuid = new DataDAO(server.app).createBook("旅行", 3).getUuid();
        ExpenseEntity expense = new ExpenseEntity();
        expense.setUuid("e-1");
        expense.setBookUuid(uuid);
        expense.setCost(42.5);
        expense.setRemark("午饭");
        expense.setCreateTime(System.currentTimeMillis());
        new ExpenseDAOImpl(server.app).saveExpense(expense);
        new DataDAO(server.app).startNetworkSync();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new BookDAOImpl(server.app).findBookById(uuid).getSyncState() == 1;
            }
        });

        int categories = new CategoryDAOImpl(server.app).getByBookAndType(uuid, 0).size();
        BookDBHelper.getInstance(server.app).resetDatabase();
        Robolectric.buildActivity(InitPersonalDataActivity.class).setup();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharedPreferencesUtils.getInstance(server.app).isInitPersonalSuccess();
            }
        });
        assertEquals("旅行", new BookDAOImpl(server.app).findBookById(uuid).getName());
        assertEquals(categories, new CategoryDAOImpl(server.app).getByBookAndType(uuid, 0).size());
        assertEquals("午饭", new ExpenseDAOImpl(server.app).getById("e-1").getRemark());
    }
}
