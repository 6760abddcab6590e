/*
 * Binds the expense detail screen's views to ExpenseDetailActivity. The detail view, the title
 * text and the comment layout are stored in fields. The delete, back and update buttons only get
 * debounced click listeners that call the matching activity method. reset clears only the three
 * fields, so the listeners stay attached to the buttons.
 */
package com.account.book.quanzi.personal.expensedetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.expenseComment.CommentLayout;

public class ExpenseDetailActivity$$ViewInjector<T extends ExpenseDetailActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup fails immediately if the id is missing from the layout, and
        // castView checks the view's type against the field.
        target.mExpenseDetailView = finder.castView(finder.findRequiredView(source, R.id.expense_detail, "field 'mExpenseDetailView'"), R.id.expense_detail, "field 'mExpenseDetailView'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mCommentLayout = finder.castView(finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout'"), R.id.comment_layout, "field 'mCommentLayout'");
        View view;
        // One local variable is reused for all three buttons, because only their listeners are
        // kept, not the views.
        view = finder.findRequiredView(source, R.id.delete, "method 'deleteClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.deleteClick();
            }
        });
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.update, "method 'update'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.update();
            }
        });
    }

    @Override public void reset(T target) {
        target.mExpenseDetailView = null;
        target.mTitle = null;
        target.mCommentLayout = null;
    }
}
