/*
 * Binds ConfirmSquareupDialog's injected fields: inject finds each required view by id in the
 * source, casts it to the field's type and assigns it, and reset clears the same fields.
 */
package com.account.book.quanzi.group.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class ConfirmSquareupDialog$$ViewInjector<T extends ConfirmSquareupDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // A missing view fails here with a message that names the field, so the dialog's layout
        // must contain all five ids.
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'"), R.id.dialog_title, "field 'mTitle'");
        target.mGroupTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.squareup_group_title, "field 'mGroupTitle'"), R.id.squareup_group_title, "field 'mGroupTitle'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.mCancel = (Button) finder.castView((View) finder.findRequiredView(source, R.id.cancel, "field 'mCancel'"), R.id.cancel, "field 'mCancel'");
        target.mCommit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.commit, "field 'mCommit'"), R.id.commit, "field 'mCommit'");
    }

    /**
     * Nulling every field drops the dialog's references to its views.
     */
    public void reset(T target) {
        target.mTitle = null;
        target.mGroupTitle = null;
        target.mRecyclerView = null;
        target.mCancel = null;
        target.mCommit = null;
    }
}
