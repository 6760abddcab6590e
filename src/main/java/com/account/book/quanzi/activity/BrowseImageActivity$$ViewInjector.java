/*
 * Binds the image browser's zoomable image view, its bottom bar, and the save, delete and reselect
 * views to the activity's fields by view id, and clears them in reset.
 */
package com.account.book.quanzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class BrowseImageActivity$$ViewInjector<T extends BrowseImageActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, and names the field in its
        // message.
        view = finder.findRequiredView(source, R.id.image, "field \'mImageView\'");
        // Only the image needs castView, because it is an ImageTouchView; the other targets are
        // plain View fields.
        target.mImageView = finder.castView(view, R.id.image, "field \'mImageView\'");
        view = finder.findRequiredView(source, R.id.bottom_layout, "field \'mBottomLayout\'");
        target.mBottomLayout = view;
        view = finder.findRequiredView(source, R.id.save_image, "field \'mSaveImage\'");
        target.mSaveImage = view;
        view = finder.findRequiredView(source, R.id.delete, "field \'mDelete\'");
        target.mDelete = view;
        view = finder.findRequiredView(source, R.id.reselect, "field \'mReselect\'");
        target.mReselect = view;
    }

    @Override
    public void reset(T target) {
        target.mImageView = null;
        target.mBottomLayout = null;
        target.mSaveImage = null;
        target.mDelete = null;
        target.mReselect = null;
    }
}
