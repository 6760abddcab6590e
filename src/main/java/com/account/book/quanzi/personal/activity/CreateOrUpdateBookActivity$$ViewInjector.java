/*
 * Binds the grid view of CreateOrUpdateBookActivity for ButterKnife: inject looks up the required
 * R.id.grid_layout view in source and casts it into mGridLayout, and reset sets that field back to
 * null.
 */
package com.account.book.quanzi.personal.activity;

import android.view.View;
import android.widget.GridLayout;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class CreateOrUpdateBookActivity$$ViewInjector<T extends CreateOrUpdateBookActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mGridLayout = (GridLayout) finder.castView((View) finder.findRequiredView(source, R.id.grid_layout, "field 'mGridLayout'"), R.id.grid_layout, "field 'mGridLayout'");
    }

    public void reset(T target) {
        target.mGridLayout = null;
    }
}
