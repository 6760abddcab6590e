/*
 * Binds the record layout's cost field, category icon and name, category grid, scroll view and
 * template area into a RecordLayout, and wires the template commit button to saveTemplate. Each
 * view is looked up with findRequiredView, so a missing id fails with an exception that names the
 * field. Calling reset afterwards nulls all six fields, but the commit button keeps its click
 * listener.
 */
package com.account.book.quanzi.personal.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.ExpandableHeightGridView;
import com.account.book.quanzi.views.AutoAdjustSizeKeyBoardEditText;

public class RecordLayout$$ViewInjector<T extends RecordLayout> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.cost, "field 'mCostText'");
        target.mCostText = (AutoAdjustSizeKeyBoardEditText) finder.castView(view, R.id.cost, "field 'mCostText'");
        view = (View) finder.findRequiredView(source, R.id.categoryImg, "field 'mCategoryImg'");
        target.mCategoryImg = (ImageView) finder.castView(view, R.id.categoryImg, "field 'mCategoryImg'");
        view = (View) finder.findRequiredView(source, R.id.categoryText, "field 'mCategoryText'");
        target.mCategoryText = (TextView) finder.castView(view, R.id.categoryText, "field 'mCategoryText'");
        view = (View) finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
        target.mGridView = (ExpandableHeightGridView) finder.castView(view, R.id.gridView, "field 'mGridView'");
        view = (View) finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
        target.mScrollView = (ScrollView) finder.castView(view, R.id.scrollview, "field 'mScrollView'");
        view = (View) finder.findRequiredView(source, R.id.template_layout, "field 'mTemplateLayout'");
        // No cast is needed because mTemplateLayout is declared as a plain View.
        target.mTemplateLayout = view;
        // The commit button is not stored in a field; it only receives the debounced listener that
        // calls saveTemplate.
        view = (View) finder.findRequiredView(source, R.id.template_commit, "method 'commit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.saveTemplate();
            }
        });
    }

    /**
     * Only the six field references are cleared here.
     */
    @Override public void reset(T target) {
        target.mCostText = null;
        target.mCategoryImg = null;
        target.mCategoryText = null;
        target.mGridView = null;
        target.mScrollView = null;
        target.mTemplateLayout = null;
    }
}
