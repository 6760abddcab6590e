/*
 * Checks a book's income categories across the create screen and the manager screen. A name over
 * four characters is refused, while a valid one is added at the end of the ranking. A deletion
 * marked in the manager is applied on commit, but one that was cancelled is dropped. setUp starts
 * a local server, points the host at it, stores a logged-in user and creates a book that already
 * has income categories; tearDown undoes all of it.
 */
package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.server.QuanZiServer;
import com.michael.corelib.internet.HostSetting;

import butterknife.internal.DebouncingOnClickListener;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * An income category added on the category screen of a book, then removed on the category
 * manager of that book.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryManagerActivityTest {
    /**
     * Holds the server's data file at a fresh path for each test; the folder is removed
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private BookEntity book;
    private CategoryDAOImpl categoryDAO;

    @Before
    public void setUp() throws IOException {
        // A fresh process: ButterKnife's click debouncing is re-enabled by a post that an earlier
        // test in this JVM may have left on a looper since reset.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Port 0 lets the server choose a free port, which it returns and which then goes into the
        // host URL.
        int port = QuanZiServer.start(0, new File(folder.getRoot(), "server-data.json").getPath());
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "小明";
        new LoginInfoDAO(context).writeLoginInfo(info);
        book = new DataDAO(context).createBook("日常", 1);
        categoryDAO = new CategoryDAOImpl(context);
    }

    @After
    public void tearDown() {
        // Stops the server and clears the host property before resetting the database, so no later
        // test inherits any of the three.
        QuanZiServer.stop();
        System.clearProperty(HostSetting.PROPERTY);
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * Returns the first category with exactly that name, or null if none has it; the null is what
     * proves the removal.
     */
    private static CategoryEntity named(List<CategoryEntity> categories, String name) {
        for (CategoryEntity category : categories) {
            if (name.equals(category.getName())) {
                return category;
            }
        }
        return null;
    }

    @Test
    public void incomeCategoryIsAddedThenRemoved() {
        // The income count before the addition, used both for the size check and for the expected
        // rank.
        int before = categoryDAO.getByBookAndType(book.getUuid(), 1).size();
        Intent intent = new Intent(context, CreateOrUpdateCategoryActivity.class);
        intent.putExtra("BOOK_ID", book.getUuid());
        intent.putExtra("CATEGORY_TYPE", 1);
        CreateOrUpdateCategoryActivity create =
                Robolectric.buildActivity(CreateOrUpdateCategoryActivity.class, intent).setup().get();
        EditText name = create.findViewById(R.id.category_name);
        // Names are kept to four characters.
        name.setText("年终奖金红包");
        // The six-character name must be refused with a toast while the screen stays open.
        create.findViewById(R.id.commit).performClick();
        assertFalse(create.isFinishing());
        assertEquals("名称不能超过4个字哦", ShadowToast.getTextOfLatestToast());

        name.setText("摆摊");
        ((GridView) create.findViewById(R.id.incomeGrid)).performItemClick(null, 2, 2);
        // The second commit, with 摆摊 and the icon at grid position 2 chosen above, must succeed
        // and close the screen.
        create.findViewById(R.id.commit).performClick();
        assertTrue(create.isFinishing());
        List<CategoryEntity> incomes = categoryDAO.getByBookAndType(book.getUuid(), 1);
        assertEquals(before + 1, incomes.size());
        CategoryEntity bonus = named(incomes, "摆摊");
        // A new category ranks after the existing ones: with 8 incomes before, its rank is 10000 +
        // 8 + 1 = 10009.
        assertEquals(10000 + before + 1, bonus.getRank());

        // Its index in the list read from the database is used as its position in the manager
        // grid, which holds only while both list the categories in the same order.
        CategoryManagerActivity manager = deleteInManager(incomes.indexOf(bonus));
        manager.findViewById(R.id.commit).performClick();

        incomes = categoryDAO.getByBookAndType(book.getUuid(), 1);
        assertEquals(before, incomes.size());
        assertEquals(null, named(incomes, "摆摊"));
        // The deleted category is gone from getByBookAndType, yet its row can still be read by id,
        // now with dataStatus 1.
        assertEquals(1, categoryDAO.getCategoryById(bonus.getUuid()).getDataStatus());
    }

    /** Opens the book's income categories for editing and taps the delete mark at the position. */
    private CategoryManagerActivity deleteInManager(int position) {
        Intent manage = new Intent(context, CategoryManagerActivity.class);
        manage.putExtra("BOOK_ID", book.getUuid());
        manage.putExtra("CATEGORY_TYPE", 1);
        CategoryManagerActivity manager = Robolectric.buildActivity(CategoryManagerActivity.class, manage).setup().get();
        // The rank button puts the grid into editing, and idling runs what that posts before the
        // delete mark is tapped.
        manager.findViewById(R.id.rank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = manager.findViewById(R.id.dragGridView);
        // getView with no recycled view builds a fresh row for the position, and that row's delete
        // mark is tapped.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void cancelledDeletionIsNotAppliedByALaterCommit() {
        CategoryEntity first = categoryDAO.getByBookAndType(book.getUuid(), 1).get(0);
        CategoryManagerActivity manager = deleteInManager(0);
        // Cancel leaves editing; the deletion marked before must be dropped along with it.
        manager.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        manager.findViewById(R.id.rank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        manager.findViewById(R.id.commit).performClick();

        // 0 is the status a kept category has, so the later commit applied no deletion.
        assertEquals(0, categoryDAO.getCategoryById(first.getUuid()).getDataStatus());
    }
}
