/*
 * Binds the text and icon fields of PopItemLayoutView to child views by id when that view calls
 * ButterKnife.inject(this). reset sets both fields back to null.
 */
package com.account.book.quanzi.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class PopItemLayoutView$$ViewInjector<T extends PopItemLayoutView> implements ButterKnife.Injector<T>{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails and names the field when the id is absent, so the inflated layout
        // must contain both ids.
        target.mContentText = finder.castView((View) finder.findRequiredView(source, R.id.content_text,"field 'mContentText'"), R.id.content_text, "field 'mContentText'");
        target.mContentIcon = finder.castView((View) finder.findRequiredView(source, R.id.content_icon,"field 'mContentIcon'"), R.id.content_icon, "field 'mContentIcon'");
    }

    @Override
    public void reset(T target) {
        target.mContentText = null;
        target.mContentIcon = null;
    }
}
