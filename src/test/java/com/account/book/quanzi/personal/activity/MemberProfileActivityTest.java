/*
 * Robolectric tests that drive the member profile screen and the permission screen against a local
 * QuanZiServer and a book database seeded in setUp. setUp starts the server, writes its port into
 * the HostSetting property, logs in "u1", creates a book, and adds a second member "u2" to it.
 * tearDown stops the server, clears the property and resets the database, so every test starts
 * from the same single book with two members. Screens are built from Intents that carry the book's
 * uuid and a user id.
 */
package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.permission.PermissionActivity;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * The members of a personal book on their profile screens: the owner gives himself a nickname
 * and removes another member from the book; on the permission screen he leaves a dialog unused.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileActivityTest {
    /**
     * Gives each test a fresh directory for the server's data file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp; its uuid keys every Intent extra and member lookup below.
     */
    private BookEntity book;
    private MemberDAOImpl memberDAO;

    @Before
    public void setUp() throws IOException {
        // The URL uses the port that start returns, not the 0 passed in.
        int port = QuanZiServer.start(0, new File(folder.getRoot(), "server-data.json").getPath());
        // Set before any screen is built and cleared again in tearDown, so later tests do not see
        // this server's address.
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "小明";
        // "u1" is the logged-in user, so opening profile("u1") opens the owner's own card.
        new LoginInfoDAO(context).writeLoginInfo(info);
        book = new DataDAO(context).createBook("家庭", 3);
        memberDAO = new MemberDAOImpl(context);
        MemberEntity other = new MemberEntity();
        other.setBookUuid(book.getUuid());
        other.setUserId("u2");
        other.setName("小红");
        other.setRole(2);
        // With this second member the book counts 2 members, which the removal later brings down
        // to 1.
        memberDAO.createMember(other);
    }

    @After
    public void tearDown() {
        QuanZiServer.stop();
        System.clearProperty(HostSetting.PROPERTY);
        // Without the reset, the books and members created here would remain in the next test's
        // database.
        BookDBHelper.getInstance(context).resetDatabase();
    }

    @Test
    public void permissionDialogLeftWithTheBackKeyUndimsTheScreen() {
        // This screen reads its extras under "bookId" and "currentAccount", not the
        // "BOOK_ID"/"USER_ID" keys the profile screen uses.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, new Intent(context, PermissionActivity.class)
                .putExtra("bookId", book.getUuid()).putExtra("currentAccount", "u1")).setup().get();
        screen.findViewById(R.id.permission_choose_finish).performClick();
        // The screen's buttons take one tap per frame.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.permission_list);
        // getView(0, null, list) inflates a new row 0, and its check box is clicked to pick the
        // first member before the read-only button opens a dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.permission_check_box).performClick();
        screen.findViewById(R.id.permission_only_read).performClick();
        // A delta of 0 requires exactly the dimmed alpha 0.5 while the dialog is shown.
        assertEquals(0.5f, screen.getWindow().getAttributes().alpha, 0f);

        // Backing out of the dialog without choosing anything must still restore the window to
        // full alpha once the looper runs the dismissal.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, screen.getWindow().getAttributes().alpha, 0f);
    }

    private MemberProfileActivity profile(String userId) {
        Intent intent = new Intent(context, MemberProfileActivity.class);
        intent.putExtra("BOOK_ID", book.getUuid());
        intent.putExtra("USER_ID", userId);
        return Robolectric.buildActivity(MemberProfileActivity.class, intent).setup().get();
    }

    @Test
    public void ownerRenamesHimselfAndRemovesAMember() {
        MemberProfileActivity own = profile("u1");
        // Tapping the name row opens the edit dialog, which getLatestDialog then returns.
        own.findViewById(R.id.name_layout).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit)).setText("爸爸");
        edit.findViewById(R.id.commit).performClick();
        assertEquals("爸爸", ((TextView) own.findViewById(R.id.name)).getText().toString());
        // The nickname must appear both on screen and in the member row stored for "u1".
        assertEquals("爸爸", memberDAO.getByBookAndUserId(book.getUuid(), "u1").getNickname());

        MemberProfileActivity other = profile("u2");
        // The title is the member's name followed by "的名片".
        assertEquals("小红的名片", ((TextView) other.findViewById(R.id.title)).getText().toString());
        other.findViewById(R.id.menu).performClick();
        // The menu is held in a private field, so reflection reads it after the menu button has
        // been tapped.
        PopupMenu menu = ReflectionHelpers.getField(other, "popupMenu");
        assertTrue(menu.getMenu().findItem(R.id.delete).isVisible());
        // The delete item is fed straight to the handler rather than tapped in a shown popup.
        other.onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(other.isFinishing());
        // The row for "u2" is still found, now with data status 1, while countByBook drops from 2
        // to 1, so the count leaves such rows out.
        assertEquals(1, memberDAO.getByBookAndUserId(book.getUuid(), "u2").getDataStatus());
        assertEquals(1, memberDAO.countByBook(book.getUuid()));
    }
}
