/*
 * Syncs a new book to the server, saves a template into it through DBTemplatesModel, then waits
 * until the template version stored for that book reads "1". No assertion follows, so the test
 * rests on that wait alone.
 */
package com.account.book.quanzi.personal.database.model;

import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * A template saved in a synced book reaching the replacement server, whose revision the app keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatesSyncTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(server.app).resetDatabase();
    }

    @Test
    public void savedTemplateIsSyncedAndTheServersRevisionKept() {
        final String uuid = new DataDAO(server.app).createBook("家庭账本", 1).getUuid();
        // The book is synced before the template is saved, so the template goes into a book the
        // server already holds.
        server.syncBook(uuid);

        TemplatesEntity template = new TemplatesEntity();
        template.setUuid("t-1");
        template.setBookUuid(uuid);
        template.setCost(15);
        template.setCategoryName("早餐");
        // Only saveTemplate is called here, yet the version then changes, so the save itself leads
        // to the template being sent.
        DBTemplatesModel.getInstance(server.app).saveTemplate(template);
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(SharedPreferencesUtils.getInstance(server.app).getTemplateVersion(uuid));
            }
        });
    }
}
