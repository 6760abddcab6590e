/*
 * Binds AddCommentDialog's views for ButterKnife: inject looks up the commit button and the
 * comment box and wires the click to commit, and reset clears both references.
 */
package com.account.book.quanzi.personal.expenseComment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class AddCommentDialog$$ViewInjector<T extends AddCommentDialog> implements ButterKnife.Injector<T>
{
    public void inject(ButterKnife.Finder finder, final T t, Object obj)
    {
        t.commitView = ((View)finder.findRequiredView(obj, R.id.commit, "field 'commitView' and method 'commit'"));
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a
        // quick double tap submits once.
        t.commitView.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View paramAnonymousView)
            {
                t.commit();
            }
        });
        // castView fails if the comment_text view is not an EditText.
        t.mCommentText = ((EditText)finder.castView((View)finder.findRequiredView(obj, R.id.comment_text, "field 'mCommentText'"), R.id.comment_text, "field 'mCommentText'"));
    }

    public void reset(T t)
    {
        t.commitView = null;
        t.mCommentText = null;
    }
}
