/*
 * Copies three views out of an inflated cost row into a RecorderActivity.ViewHolder, and clears
 * them again on reset. inject finds each id with findRequiredView, which requires the view to be
 * present, then casts it to the field's type; reset nulls the same three fields.
 */
package com.account.book.quanzi.group.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.CastTextView;

/**
 * Binds the three ViewHolder fields by view id when ButterKnife.inject runs in getView.
 */
public class RecorderActivity$ViewHolder$$ViewInjector<T extends RecorderActivity.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each lookup passes the field name as a description string along with the id, and the fields
     * are filled in the order header, cast, name_text.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header, "field 'userIcon'");
        target.userIcon = finder.castView(view, R.id.header, "field 'userIcon'");
        view = finder.findRequiredView(source, R.id.cast, "field 'editText'");
        target.editText = finder.castView(view, R.id.cast, "field 'editText'");
        view = finder.findRequiredView(source, R.id.name_text, "field 'name'");
        target.name = finder.castView(view, R.id.name_text, "field 'name'");
    }

    @Override public void reset(T target) {
        target.userIcon = null;
        target.editText = null;
        target.name = null;
    }
}
