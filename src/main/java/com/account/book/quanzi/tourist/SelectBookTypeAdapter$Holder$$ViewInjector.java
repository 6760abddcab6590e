/*
 * Binds the four views of one book type row into a SelectBookTypeAdapter.Holder. Each view is
 * found by id in the row and cast to its field type, and reset nulls all four fields.
 */
package com.account.book.quanzi.tourist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SelectBookTypeAdapter$Holder$$ViewInjector<T extends com.account.book.quanzi.tourist.SelectBookTypeAdapter.Holder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.book_type_image, "field 'bookTypeImage'");
        // castView fails, naming the field, if the view found under this id has a different class.
        target.bookTypeImage = (ImageView) finder.castView(view, R.id.book_type_image, "field 'bookTypeImage'");
        view = (View) finder.findRequiredView(source, R.id.book_type_name, "field 'bookTypeName'");
        target.bookTypeName = (TextView) finder.castView(view, R.id.book_type_name, "field 'bookTypeName'");
        view = (View) finder.findRequiredView(source, R.id.book_type_desc, "field 'bookTypeDesc'");
        target.bookTypeDesc = (TextView) finder.castView(view, R.id.book_type_desc, "field 'bookTypeDesc'");
        view = (View) finder.findRequiredView(source, R.id.select_image, "field 'selectImage'");
        target.selectImage = (ImageView) finder.castView(view, R.id.select_image, "field 'selectImage'");
    }

    @Override
    public void reset(T target) {
        target.bookTypeImage = null;
        target.bookTypeName = null;
        target.bookTypeDesc = null;
        // Clearing the fields drops the holder's references to the row views once unbound.
        target.selectImage = null;
    }
}
