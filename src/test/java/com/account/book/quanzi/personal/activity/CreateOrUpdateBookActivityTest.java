/*
 * Checks a personal book's life cycle against a local server. The create screen makes a book from
 * a name and a type tile, then opens the home screen. The same screen opened with a BOOK_ID
 * renames that book. The detail screen deletes a book after a confirm dialog. setUp starts the
 * server, points the host at it and stores a logged-in user whose id becomes the creator; tearDown
 * stops the server and resets the database.
 */
package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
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
 * A personal book made on the create screen, renamed on the same screen opened for it, and
 * deleted from its detail screen, which then switches to the book left.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrUpdateBookActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private BookDAOImpl bookDAO;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the server choose a free port, which then goes into the host URL.
        int port = QuanZiServer.start(0, new File(folder.getRoot(), "server-data.json").getPath());
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "小明";
        // The stored user u1 is the creator the new book is expected to carry.
        new LoginInfoDAO(context).writeLoginInfo(info);
        bookDAO = new BookDAOImpl(context);
    }

    @After
    public void tearDown() {
        QuanZiServer.stop();
        System.clearProperty(HostSetting.PROPERTY);
        BookDBHelper.getInstance(context).resetDatabase();
    }

    @Test
    public void bookIsCreatedRenamedAndDeleted() {
        // A first book made directly, so the created book is the second visible one and one book
        // remains after the deletion.
        BookEntity daily = new DataDAO(context).createBook("日常", 1);

        CreateOrUpdateBookActivity create = Robolectric.buildActivity(CreateOrUpdateBookActivity.class,
                new Intent(context, CreateOrUpdateBookActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.name)).setText("去云南");
        // The fourth tile: a travel book.
        ((GridLayout) create.findViewById(R.id.grid_layout)).getChildAt(3).performClick();
        // Create saves the book and starts the home screen, which is read from the shadow's
        // started intents.
        create.findViewById(R.id.tv_create).performClick();

        assertEquals(HomeActivity.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        List<BookEntity> books = bookDAO.listVisibleBooks();
        assertEquals(2, books.size());
        // The new book is taken as whichever of the two is not daily, so the order of the list
        // does not matter.
        BookEntity trip = books.get(0).getUuid().equals(daily.getUuid()) ? books.get(1) : books.get(0);
        assertEquals("去云南", trip.getName());
        // The fourth tile (index 3) gives type 6, which must survive the rename below.
        assertEquals(6, trip.getType());
        assertEquals("u1", trip.getCreatorId());
        // Creation also gives the new book categories of type 0.
        assertFalse(new CategoryDAOImpl(context).getByBookAndType(trip.getUuid(), 0).isEmpty());

        Intent edit = new Intent(context, CreateOrUpdateBookActivity.class);
        edit.putExtra("BOOK_ID", trip.getUuid());
        // Opened with a BOOK_ID, the screen edits that book: the name field is filled from it, and
        // saving renames the book instead of adding one.
        CreateOrUpdateBookActivity update = Robolectric.buildActivity(CreateOrUpdateBookActivity.class, edit).setup().get();
        assertEquals("去云南", ((EditText) update.findViewById(R.id.name)).getText().toString());
        ((EditText) update.findViewById(R.id.name)).setText("去大理");
        update.findViewById(R.id.tv_create).performClick();
        assertTrue(update.isFinishing());
        assertEquals("去大理", bookDAO.findBookById(trip.getUuid()).getName());
        assertEquals(6, bookDAO.findBookById(trip.getUuid()).getType());

        Intent detailIntent = new Intent(context, BookDetailActivity.class);
        detailIntent.putExtra("BOOK_ID", trip.getUuid());
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's commit button carries out the deletion.
        confirm.findViewById(R.id.commit).performClick();

        books = bookDAO.listVisibleBooks();
        assertEquals(1, books.size());
        assertEquals(daily.getUuid(), books.get(0).getUuid());
    }

    @Test
    public void deletingOneOfTwoBooksSwitchesToTheOther() {
        BookEntity daily = new DataDAO(context).createBook("日常", 1);
        // Type 6 is the value the fourth tile gave in the first test.
        BookEntity trip = new DataDAO(context).createBook("去云南", 6);

        Intent detailIntent = new Intent(context, BookDetailActivity.class);
        detailIntent.putExtra("BOOK_ID", trip.getUuid());
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();

        // The book left is opened on the home page instead of the empty state.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull("home page not opened", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen does not finish itself while the home page starts.
        assertFalse(detail.isFinishing());
        assertEquals(daily.getUuid(), bookDAO.listVisibleBooks().get(0).getUuid());
    }
}
