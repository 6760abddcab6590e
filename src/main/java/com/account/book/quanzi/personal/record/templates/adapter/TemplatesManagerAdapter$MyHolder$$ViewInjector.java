/*
 * Binds the four view fields of a TemplatesManagerAdapter row holder (category icon, name, cost
 * and delete icon) to the row's child views. Lookup fails when an id is missing or its view has
 * the wrong type. reset sets all four back to null.
 */
package com.account.book.quanzi.personal.record.templates.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class TemplatesManagerAdapter$MyHolder$$ViewInjector<T extends TemplatesManagerAdapter.MyHolder> implements ButterKnife.Injector<T>{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mCategoryImg = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.category_img, "field 'mCategoryImg'"), R.id.category_img, "field 'mCategoryImg'");
        target.mCategoryName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.category_name, "field 'mCategoryName'"), R.id.category_name, "field 'mCategoryName'");
        target.mCost = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cost, "field 'mCost'"), R.id.cost, "field 'mCost'");
        // mDel is the view whose click the holder forwards to the presenter as a delete request.
        target.mDel = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.del_icon, "field 'mDel'"), R.id.del_icon, "field 'mDel'");
    }

    @Override
    public void reset(T target) {
        target.mCategoryImg = null;
        target.mCategoryName = null;
        target.mCost = null;
        target.mDel = null;
    }
}
