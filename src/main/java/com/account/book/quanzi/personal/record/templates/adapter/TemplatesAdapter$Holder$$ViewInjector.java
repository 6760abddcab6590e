/*
 * Binds the eight view fields of a TemplatesAdapter row holder to the child views of one inflated
 * row, and clears them again. inject looks up each id under source through the ButterKnife finder.
 * findRequiredView fails when the id is missing, and castView checks that the view has the field's
 * type. reset nulls exactly the fields that inject sets.
 */
package com.account.book.quanzi.personal.record.templates.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class TemplatesAdapter$Holder$$ViewInjector<T extends TemplatesAdapter.Holder> implements ButterKnife.Injector<T>{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mCategoryImg = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.category_img, "field 'mCategoryImg'"), R.id.category_img, "field 'mCategoryImg'");
        target.mCategoryName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.category_name, "field 'mCategoryName'"), R.id.category_name, "field 'mCategoryName'");
        target.mCost = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cost, "field 'mCost'"), R.id.cost, "field 'mCost'");
        target.account = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.account, "field 'account'"), R.id.account, "field 'account'");
        target.expenseImg = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.expense_img, "field 'expenseImg'"), R.id.expense_img, "field 'expenseImg'");
        target.locationImg = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.location_img, "field 'locationImg'"), R.id.location_img, "field 'locationImg'");
        // imgLayout is declared as a plain View, so it is assigned straight from findRequiredView
        // without the castView type check.
        target.imgLayout = (View)finder.findRequiredView(source, R.id.img_layout, "field 'imgLayout'");
        target.remark = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.remark, "field 'remark'"), R.id.remark, "field 'remark'");
    }

    /**
     * Clears every field set in inject, so the holder no longer references the row's views.
     */
    @Override
    public void reset(T target) {
        target.mCategoryImg = null;
        target.mCategoryName = null;
        target.mCost = null;
        target.account = null;
        target.expenseImg = null;
        target.locationImg = null;
        target.imgLayout = null;
        target.remark = null;
    }
}
