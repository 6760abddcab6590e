/*
 * Binds the subtype list screen's recycler view and title text to their fields. It wires the back
 * view to onBackClick through a debouncing listener, so rapid repeated taps do not all fire, and
 * reset nulls both view fields while leaving the back listener in place.
 */
package com.account.book.quanzi.personal.account.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class AccountTypeListActivity$$ViewInjector<T extends AccountTypeListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T t, Object source) {
        t.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        t.mTitleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'"), R.id.title, "field 'mTitleTextView'");
        ((View) finder.findRequiredView(source, R.id.back, "method 'back'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onBackClick();
            }
        });
    }

    public void reset(T t) {
        t.mRecyclerView = null;
        t.mTitleTextView = null;
    }
}
