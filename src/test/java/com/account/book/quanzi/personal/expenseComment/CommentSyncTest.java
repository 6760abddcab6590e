/*
 * Syncs a new book, adds a comment to expense e-1 through CommentPresenter, then loads the
 * comments back, reading each result from a view that stores the list it is shown. The shared
 * reference is cleared between the two calls, so the second wait ends only on the load's result,
 * which must hold one comment carrying the text and the rule's user as its writer.
 */
package com.account.book.quanzi.personal.expenseComment;

import static org.junit.Assert.assertEquals;

import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A comment on an expense of a synced book, added and read back through the comment presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentSyncTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(server.app).resetDatabase();
    }

    @Test
    public void addedCommentComesBackWithItsWriter() {
        final String uuid = new DataDAO(server.app).createBook("家庭账本", 1).getUuid();
        server.syncBook(uuid);

        // The view writes this reference and the waits poll it, so it is held in an
        // AtomicReference that both sides can see.
        final AtomicReference<List<CommentData>> shown = new AtomicReference<List<CommentData>>();
        CommentPresenter presenter = new CommentPresenter(server.app);
        presenter.bindCommentView(new View(shown));
        presenter.addComment(uuid, "记得报销", "e-1", server.user.id);
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.get() != null;
            }
        });
        // Cleared so the list left by addComment cannot end the next wait.
        shown.set(null);
        presenter.loadComments(uuid, "e-1");
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.get() != null;
            }
        });
        assertEquals(1, shown.get().size());
        assertEquals("记得报销", shown.get().get(0).getContent());
        assertEquals(server.user.id, shown.get().get(0).getUserId());
    }

    /**
     * Implements CommentContract.View and only records each list it is shown; hideCommentLayout
     * does nothing.
     */
    private static class View implements CommentContract.View {
        private final AtomicReference<List<CommentData>> shown;

        View(AtomicReference<List<CommentData>> shown) {
            this.shown = shown;
        }

        @Override
        public void showComments(List<CommentData> comments) {
            shown.set(comments);
        }

        @Override
        public void hideCommentLayout() {
        }
    }
}
