/*
 * Binds the grid screen's views to its fields and wires its back button. inject looks up the three
 * recycler views and the hot-section container as required views, casting each to its field type.
 * It sets a debouncing click listener on the back view that calls onBackClick, and reset later
 * nulls the four fields so the activity stops holding the views.
 */
package com.account.book.quanzi.personal.account.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class AccountSelectTypeGridActivity$$ViewInjector<T extends AccountSelectTypeGridActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T t, Object source) {
        t.mRecyclerViewAsset = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview_asset, "field 'mRecyclerViewAsset'"), R.id.recyclerview_asset, "field 'mRecyclerViewAsset'");
        t.mRecyclerViewInvest = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview_invest, "field 'mRecyclerViewInvest'"), R.id.recyclerview_invest, "field 'mRecyclerViewInvest'");
        t.mRecyclerViewHot = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview_hot, "field 'mRecyclerViewHot'"), R.id.recyclerview_hot, "field 'mRecyclerViewHot'");
        t.mHotLayout = (View) finder.findRequiredView(source, R.id.hot_layout, "field 'mHotLayout'");
        ((View) finder.findRequiredView(source, R.id.back, "method 'back'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onBackClick();
            }
        });
    }

    /**
     * Clears only the view fields; the click listener set on the back view stays attached to that
     * view.
     */
    public void reset(T t) {
        t.mRecyclerViewAsset = null;
        t.mRecyclerViewInvest = null;
        t.mRecyclerViewHot = null;
        t.mHotLayout = null;
    }
}
