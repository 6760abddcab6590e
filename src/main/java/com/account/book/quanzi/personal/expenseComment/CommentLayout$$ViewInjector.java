/*
 * Binds a CommentLayout's child views to its fields and sends clicks on the add-comment view to
 * addComment. inject runs after the layout's content is inflated, and reset clears the three
 * references again.
 */
package com.account.book.quanzi.personal.expenseComment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class CommentLayout$$ViewInjector<T extends com.account.book.quanzi.personal.expenseComment.CommentLayout> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.add_comment, "field 'mAddComment' and method 'addComment'");
        target.mAddComment = view;
        // The debouncing listener filters rapid repeat clicks, so a quick double tap does not call
        // addComment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addComment();
            }
        });
        // castView checks the found view against the field's ListView type, so a view of another
        // kind under this id fails here rather than at first use.
        target.mComments = finder.castView(finder.findRequiredView(source, R.id.comments, "field 'mComments'"), R.id.comments, "field 'mComments'");
        target.mEmpty = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    }

    @Override public void reset(T target) {
        target.mAddComment = null;
        target.mComments = null;
        target.mEmpty = null;
    }
}
