/*
 * Binds the about screen's back button, feedback view, version label and link list to the
 * activity's fields by view id, and clears them again in reset.
 */
package com.account.book.quanzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class AboutUsActivity$$ViewInjector<T extends AboutUsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, and castView then converts
        // the found view to the field's type.
        view = finder.findRequiredView(source, R.id.back, "field \'mBack\'");
        target.mBack = finder.castView(view, R.id.back, "field \'mBack\'");
        view = finder.findRequiredView(source, R.id.feedback, "field \'mFeedBack\'");
        // mFeedBack is a plain View, so no cast is needed.
        target.mFeedBack = view;
        view = finder.findRequiredView(source, R.id.version_name, "field \'mVersionName\'");
        target.mVersionName = finder.castView(view, R.id.version_name, "field \'mVersionName\'");
        view = finder.findRequiredView(source, R.id.listview, "field \'mListView\'");
        target.mListView = finder.castView(view, R.id.listview, "field \'mListView\'");
    }

    @Override
    public void reset(T target) {
        target.mBack = null;
        target.mFeedBack = null;
        target.mVersionName = null;
        target.mListView = null;
    }
}
