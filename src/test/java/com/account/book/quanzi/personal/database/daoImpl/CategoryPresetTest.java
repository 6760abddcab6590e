/*
 * Checks CategoryDAOImpl's presets. One test adds the defaults to an unsaved type 6 book and
 * compares the stored uuids and icons with the preset ids in order. The other checks that every
 * book type from 1 to 7 has both expense and income presets.
 */
package com.account.book.quanzi.personal.database.daoImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new personal book gets the preset categories of its type, read by id from the raw category
 * lists (expense id n at position n - 1, income id 10001 + k at position k).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryPresetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(context).resetDatabase();
    }

    @Test
    public void newTravelBookGetsItsPresetsInOrder() {
        CategoryDAOImpl dao = new CategoryDAOImpl(context);
        // The book is never saved; addDefaultCategories needs only its uuid and type.
        BookEntity book = new BookEntity();
        book.setUuid("b1");
        book.setType(6);
        dao.addDefaultCategories(book);

        int[] ids = dao.getExpenseType6Ids();
        List<CategoryEntity> expenses = dao.getByBookAndType("b1", 0);
        assertEquals(ids.length, expenses.size());
        // Stored order follows the id list; each uuid is the book uuid, "_cid" and the id, so id 3
        // gives b1_cid3, and the icon is the id as text.
        for (int i = 0; i < ids.length; i++) {
            assertEquals("b1_cid" + ids[i], expenses.get(i).getUuid());
            assertEquals(String.valueOf(ids[i]), expenses.get(i).getIcon());
        }
        List<CategoryEntity> incomes = dao.getByBookAndType("b1", 1);
        // Income categories keep their own preset order, which puts 10006 ahead of 10005 for this
        // type.
        assertEquals("b1_cid10006", incomes.get(0).getUuid());
        assertEquals("b1_cid10005", incomes.get(1).getUuid());
    }

    @Test
    public void everyBookTypeHasPresetsOfBothKinds() {
        CategoryDAOImpl dao = new CategoryDAOImpl(context);
        // Kind 0 is expense and kind 1 is income, checked for each of the seven types.
        for (int bookType = 1; bookType <= 7; bookType++) {
            assertFalse(dao.getPresetCategories(bookType, 0).isEmpty());
            assertFalse(dao.getPresetCategories(bookType, 1).isEmpty());
        }
    }
}
