/*
 * Connects SelectBookTypeActivity to its layout. The book type grid goes into mBookTypeGridView,
 * and the login and begin buttons route to onLoginClick and onBeginClick through debouncing
 * listeners.
 */
package com.account.book.quanzi.tourist;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class SelectBookTypeActivity$$ViewInjector<T extends com.account.book.quanzi.tourist.SelectBookTypeActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.book_type_gridview, "field 'mBookTypeGridView'");
        // castView fails with the given field description if the view with this id is not a
        // GridView.
        target.mBookTypeGridView = (GridView) finder.castView(view, R.id.book_type_gridview, "field 'mBookTypeGridView'");
        view = (View) finder.findRequiredView(source, R.id.login, "method 'login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.begin, "method 'begin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBeginClick();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the grid field is cleared; the click listeners stay attached to their views.
        target.mBookTypeGridView = null;
    }
}
