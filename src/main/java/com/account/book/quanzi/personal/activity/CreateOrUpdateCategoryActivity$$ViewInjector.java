/*
 * Binds the views of CreateOrUpdateCategoryActivity by resource id and clears them again. inject
 * looks up the view for each of the thirteen fields in source through the Finder, casts it to the
 * field's type and writes it straight into the activity's package-private field. reset sets the
 * same thirteen fields back to null. The activity's ButterKnife.inject call leads here, so the
 * layout must already be set when inject runs.
 */
package com.account.book.quanzi.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.ExpandableHeightGridView;

public class CreateOrUpdateCategoryActivity$$ViewInjector<T extends com.account.book.quanzi.personal.activity.CreateOrUpdateCategoryActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when the id is absent from source, and castView fails when the view is
   * not of the field's type; the quoted text names the field in those error messages. One local
   * view variable is reused for every lookup, so each find line must stay directly before its cast
   * line.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = (TextView) finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.commit, "field 'mCommit'");
    target.mCommit = (TextView) finder.castView(view, R.id.commit, "field 'mCommit'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.category_name, "field 'mCategoryName'");
    target.mCategoryName = (EditText) finder.castView(view, R.id.category_name, "field 'mCategoryName'");
    view = finder.findRequiredView(source, R.id.category_img, "field 'mCategoryImg'");
    target.mCategoryImg = (ImageView) finder.castView(view, R.id.category_img, "field 'mCategoryImg'");
    // All eight category grids share the same custom grid type; the activity later gives each its
    // own adapter and click listener.
    view = finder.findRequiredView(source, R.id.lifeGrid, "field 'lifeGrid'");
    target.lifeGrid = (ExpandableHeightGridView) finder.castView(view, R.id.lifeGrid, "field 'lifeGrid'");
    view = finder.findRequiredView(source, R.id.businessGrid, "field 'businessGrid'");
    target.businessGrid = (ExpandableHeightGridView) finder.castView(view, R.id.businessGrid, "field 'businessGrid'");
    view = finder.findRequiredView(source, R.id.travelGrid, "field 'travelGrid'");
    target.travelGrid = (ExpandableHeightGridView) finder.castView(view, R.id.travelGrid, "field 'travelGrid'");
    view = finder.findRequiredView(source, R.id.decorateGrid, "field 'decorateGrid'");
    target.decorateGrid = (ExpandableHeightGridView) finder.castView(view, R.id.decorateGrid, "field 'decorateGrid'");
    view = finder.findRequiredView(source, R.id.marryGrid, "field 'marryGrid'");
    target.marryGrid = (ExpandableHeightGridView) finder.castView(view, R.id.marryGrid, "field 'marryGrid'");
    view = finder.findRequiredView(source, R.id.schoolyardGrid, "field 'schoolyardGrid'");
    target.schoolyardGrid = (ExpandableHeightGridView) finder.castView(view, R.id.schoolyardGrid, "field 'schoolyardGrid'");
    view = finder.findRequiredView(source, R.id.incomeGrid, "field 'incomeGrid'");
    target.incomeGrid = (ExpandableHeightGridView) finder.castView(view, R.id.incomeGrid, "field 'incomeGrid'");
    view = finder.findRequiredView(source, R.id.otherGrid, "field 'otherGrid'");
    target.otherGrid = (ExpandableHeightGridView) finder.castView(view, R.id.otherGrid, "field 'otherGrid'");
  }

  /**
   * Drops every reference that inject set, so the target holds no views after reset; any field
   * added to inject needs a matching null here.
   */
  @Override public void reset(T target) {
    target.mCancel = null;
    target.mCommit = null;
    target.mTitle = null;
    target.mCategoryName = null;
    target.mCategoryImg = null;
    target.lifeGrid = null;
    target.businessGrid = null;
    target.travelGrid = null;
    target.decorateGrid = null;
    target.marryGrid = null;
    target.schoolyardGrid = null;
    target.incomeGrid = null;
    target.otherGrid = null;
  }
}
