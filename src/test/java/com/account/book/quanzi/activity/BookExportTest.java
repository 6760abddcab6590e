/*
 * Each test opens the export screen with a book id and a type in its Intent, types an address,
 * clicks send, then waits for a toast and returns its text to compare. GroupServerRule supplies
 * the application context and the server-side state: books synced to it, groups made on it, and a
 * log of what it received. The suggestion test sets no type extra and only types a partial
 * address, then reads the autocomplete adapter's rows. tearDown empties the book database after
 * every test, because createBook writes to the shared BookDBHelper instance.
 */
package com.account.book.quanzi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Exporting a personal or a group book by mail from the export screen, against the replacement
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookExportTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @After
    public void tearDown() {
        // Without this reset, the book made in the first test would still be in the database when
        // later tests run.
        BookDBHelper.getInstance(server.app).resetDatabase();
    }

    @Test
    public void syncedBookIsSentAndAnUnknownOneRefused() {
        final String uuid = new DataDAO(server.app).createBook("家庭账本", 1).getUuid();
        // Syncing puts the local book on the server, so the export request can find it there. The
        // second call uses an id that was never created or synced, and the refusal toast is
        // expected for it.
        server.syncBook(uuid);

        assertEquals("已发送", export(uuid, ExportActivity.typeBook));
        assertEquals("账本不存在", export("no-such-book", ExportActivity.typeBook));
    }

    @Test
    public void groupBookIsSent() {
        String groupId = server.group("合租", "小王");
        assertEquals("已发送", export(groupId, ExportActivity.typeGroup));
        // The server log links the export to this group id and to the address that export() typed,
        // so it shows the request carried both.
        assertTrue(server.log.toString().contains("export of book " + groupId + " to me@example.com"));
    }

    @Test
    public void suggestionsAfterTheAtSignShowOnlyMatchingSuffixes() {
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class,
                new Intent(server.app, ExportActivity.class).putExtra(ExportActivity.extraIdKey, "book-1")).setup().get();
        final AutoCompleteTextView box = activity.findViewById(R.id.email_text);
        // After the at sign, "1" should narrow the adapter to exactly three suffix rows. waitFor
        // keeps polling because the adapter's count is only correct once filtering has finished.
        box.setText("me@1");
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return box.getAdapter().getCount() == 3;
            }
        });
        for (int i = 0; i < 3; i++) {
            // getView with no convertView and a throwaway FrameLayout parent builds a fresh row,
            // so its email_post text can be read. The suffix is also passed as the assertion
            // message.
            String suffix = ((TextView) box.getAdapter().getView(i, null, new FrameLayout(activity))
                    .findViewById(R.id.email_post)).getText().toString();
            assertTrue(suffix, suffix.startsWith("@1"));
        }
    }

    private String export(String bookId, int type) {
        Intent intent = new Intent(server.app, ExportActivity.class)
                .putExtra(ExportActivity.extraIdKey, bookId)
                .putExtra(ExportActivity.extraTypeKey, type);
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        // Toasts are cleared after setup and before the click, so the wait ends only on this
        // send's toast. Without the reset, the second export in the first test would see the
        // earlier "已发送" at once.
        ShadowToast.reset();
        ((TextView) activity.findViewById(R.id.email_text)).setText("me@example.com");
        activity.findViewById(R.id.email_send).performClick();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }
}
