/*
 * Fills the four view fields of one member row holder from a row layout and nulls them in reset.
 * The fields are the avatar image, name, phone number and selection checkbox. The activity's
 * adapter calls ButterKnife.inject on each new holder with the freshly inflated row as the source.
 * All four ids must therefore exist in that row layout, or the lookup fails with the quoted field
 * description.
 */
package com.account.book.quanzi.group.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class AddPayerCosterActivity$ViewHolder$$ViewInjector<T extends AddPayerCosterActivity.ViewHolder> implements
        ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.header = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.header, "field 'header'"), R.id.header, "field 'header'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name_text,
                "field 'name'"), R.id.name_text, "field 'name'");
        target.phone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.phonenumber_text,
                "field 'phone'"), R.id.phonenumber_text, "field 'phone'");
        target.select = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.select,
                "field 'select'"), R.id.select, "field 'select'");
    }

    public void reset(T target) {
        target.header = null;
        target.name = null;
        target.phone = null;
        target.select = null;
    }
}
