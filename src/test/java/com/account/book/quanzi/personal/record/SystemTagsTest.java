/*
 * Builds a book with DataDAO, takes the name of its first type-0 category, saves one expense whose
 * remark holds tags, and syncs the book to the replacement server. BookRecordActivity is then
 * opened for that book, and the test polls SharedPreferencesUtils until the tags for that category
 * and type arrive, since they come in asynchronously. The tag bar's first chip is bound by hand
 * and clicked, and the remark field is checked. tearDown resets the shared database so the book
 * does not carry into later tests.
 */
package com.account.book.quanzi.personal.record;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.account.book.quanzi.R;

import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The record screen's quick tags: the tag names written most often in the remarks of the chosen
 * category, as the replacement server counts them over the user's synced books; a tapped one goes
 * into the remark.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemTagsTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @After
    public void tearDown() {
        // BookDBHelper is a singleton shared across tests in this JVM, so the book made here would
        // otherwise still exist in the next test.
        BookDBHelper.getInstance(server.app).resetDatabase();
    }

    @Test
    public void recordScreenSuggestsTheTagsOfTheCategoryAndPutsOneIntoTheRemarkOnce() {
        final String uuid = new DataDAO(server.app).createBook("家庭账本", 1).getUuid();
        // Type 0 selects the book's expense categories; the first one's name is both the expense's
        // category and the key for the tag lookup.
        final String category = new CategoryDAOImpl(server.app).getByBookAndType(uuid, 0).get(0).getName();
        ExpenseEntity expense = new ExpenseEntity();
        expense.setUuid("e-1");
        expense.setBookUuid(uuid);
        expense.setCategoryName(category);
        expense.setCost(12);
        // Only 午饭 is expected back from this remark; the assertion below requires the list to be
        // exactly "[午饭]", without 同事.
        expense.setRemark("#午饭#同事");
        expense.setCreateTime(System.currentTimeMillis());
        new ExpenseDAOImpl(server.app).saveExpense(expense);
        // The server can only count tags over books it has received, so the expense is synced
        // before the screen asks.
        server.syncBook(uuid);

        BookRecordActivity screen = Robolectric.buildActivity(BookRecordActivity.class,
                new Intent(server.app, BookRecordActivity.class).putExtra("BOOK_ID", uuid)).setup().get();
        // Before the screen's fetch lands, getSystemTags can return null, which the predicate
        // treats as not yet ready.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> tags = SharedPreferencesUtils.getInstance(server.app).getSystemTags(category, 0);
                return tags != null && tags.contains("午饭");
            }
        });
        assertEquals("[午饭]", SharedPreferencesUtils.getInstance(server.app).getSystemTags(category, 0).toString());

        // The first chip, tapped as the tag bar draws it.
        RecyclerView bar = (RecyclerView) screen.findViewById(R.id.id_recyclerview_horizontal);
        // The holder is created and bound directly, at view type 0 and position 0, so no layout
        // pass of the bar is needed to reach the first chip.
        RecyclerView.ViewHolder chip = bar.getAdapter().createViewHolder(bar, 0);
        bar.getAdapter().bindViewHolder(chip, 0);
        chip.itemView.findViewById(R.id.text_view).performClick();
        // An exact match after trimming shows the tag went into the remark once, not twice and not
        // with a '#' marker.
        assertEquals("午饭", ((TextView) screen.findViewById(R.id.add_remark)).getText().toString().trim());
    }
}
