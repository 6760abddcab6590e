/*
 * Checks DataDAO against the personal database, with a logged-in user written before each test and
 * the database wiped after each, so books, members and categories never carry over. One test
 * creates a book, checks its preset categories and its single owner member, then demotes that
 * member and runs the upgrade repair. The other builds a sync reply by hand, applies it, and
 * checks the book's revision, the sync flags and the member name.
 */
package com.account.book.quanzi.personal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.api.ExpenseBookSyncResponse;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Personal books as DataDAO creates them, repairs them on upgrade and applies the server's sync
 * reply to them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataDAOTest {
    /**
     * Written as the login id in setUp; createBook makes this user the book's only member, so
     * isMemberActive answers true for it and false for any other id.
     */
    private static final String USER = "user-1";

    private final Context context = RuntimeEnvironment.getApplication();
    private DataDAO dataDAO;

    @Before
    public void setUp() {
        // The login info is written before DataDAO is built and before any book exists, because
        // the owner check below expects this id as the creator.
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = USER;
        info.name = "小明";
        new LoginInfoDAO(context).writeLoginInfo(info);
        dataDAO = new DataDAO(context);
    }

    @After
    public void tearDown() {
        // All DAOs here reach the database through BookDBHelper's instance, so resetting it once
        // clears every table the test touched.
        BookDBHelper.getInstance(context).resetDatabase();
    }

    @Test
    public void newBookGetsItsTypesCategoriesAndTheCreatorAsOwner() {
        BookEntity book = dataDAO.createBook("家庭账本", 1);
        String uuid = book.getUuid();

        CategoryDAOImpl categoryDAO = new CategoryDAOImpl(context);
        // Type 0 holds the expense categories and type 1 the income ones, as CategoryPresetTest
        // reads them; a type 1 book gets 13 and 5, 18 in all.
        assertEquals(13, categoryDAO.getByBookAndType(uuid, 0).size());
        assertEquals(5, categoryDAO.getByBookAndType(uuid, 1).size());

        assertEquals(1, dataDAO.getMemberCount(uuid));
        List<MemberEntity> members = dataDAO.getMembers(uuid);
        assertEquals(1, members.size());
        assertEquals(USER, members.get(0).getUserId());
        assertEquals(1, members.get(0).getRole());
        assertTrue(dataDAO.isMemberActive(uuid, USER));
        assertFalse(dataDAO.isMemberActive(uuid, "user-2"));

        // The upgrade step gives a book left without an owner its first member as owner again.
        MemberEntity owner = members.get(0);
        // Role 2 leaves the book with no member of role 1, which is the state the repair looks
        // for.
        owner.setRole(2);
        new MemberDAOImpl(context).updateMember(owner);
        // Called with null, the repair still reaches this book, as the assertion after it shows.
        dataDAO.fixBookMemberRoles(null);
        assertEquals(1, dataDAO.getMembers(uuid).get(0).getRole());
    }

    @Test
    public void syncReplyMarksTheBookSyncedAndTakesTheServersMembers() throws Exception {
        String uuid = dataDAO.createBook("旅行", 3).getUuid();
        MemberDAOImpl memberDAO = new MemberDAOImpl(context);
        CategoryDAOImpl categoryDAO = new CategoryDAOImpl(context);
        // Before any sync, the creator member and the preset categories all count as unsynced.
        assertEquals(1, memberDAO.getUnsyncedByBook(uuid).size());
        assertFalse(categoryDAO.getUnsyncedCategories(uuid).isEmpty());

        // The server's member is the local one under a new name, so the reply should overwrite
        // that member rather than add a second one.
        MemberEntity fromServer = dataDAO.getMembers(uuid).get(0);
        fromServer.setName("小明明");
        ExpenseBookSyncResponse response = new ExpenseBookSyncResponse();
        // Data, BookSync and AccountSync are inner classes, so each one is made through the
        // response instance.
        response.data = response.new Data();
        ExpenseBookSyncResponse.BookSync bookSync = response.new BookSync();
        bookSync.bookUuid = uuid;
        bookSync.dataRevision = "7";
        bookSync.members = new MemberEntity[]{fromServer};
        response.data.bookSyncs = new ExpenseBookSyncResponse.BookSync[]{bookSync};
        // The account section is given empty lists, so this reply changes only the book's side.
        response.data.accountSync = response.new AccountSync();
        response.data.accountSync.accounts = new ArrayList<>();
        response.data.accountSync.expenses = new ArrayList<>();
        dataDAO.applySyncResponse(response);

        // The revision is taken from dataRevision as the text "7", and sync state 1 marks the book
        // synced; members and categories then leave the unsynced lists.
        assertEquals("7", dataDAO.getBook(uuid).getDataRevision());
        assertEquals(1, dataDAO.getBook(uuid).getSyncState());
        assertTrue(memberDAO.getUnsyncedByBook(uuid).isEmpty());
        assertTrue(categoryDAO.getUnsyncedCategories(uuid).isEmpty());
        assertEquals("小明明", dataDAO.getMembers(uuid).get(0).getName());
    }
}
