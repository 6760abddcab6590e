/*
 * Binds the views of a CategoryManagerActivity to its fields and wires five of them to its click
 * handlers. inject looks up each id with findRequiredView and uses castView where the field's type
 * is narrower than View. Each click handler is wrapped in a DebouncingOnClickListener, so taps
 * that arrive in quick succession are filtered out before the activity method runs. reset nulls
 * each of the thirteen fields that inject sets.
 */
package com.account.book.quanzi.personal.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.ExpandableHeightGridView;
import com.account.book.quanzi.personal.views.DragGridView;
import com.account.book.quanzi.views.CustomRadioGroup;

public class CategoryManagerActivity$$ViewInjector<T extends CategoryManagerActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout without one of these ids fails here
   * instead of leaving a null field. The string argument only names the field or method for that
   * failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dragGridView, "field 'mDragGridView'");
    // castView converts the found View to the field's declared type. The four fields declared as
    // plain View (commit, rank, cancel, back) skip this step and take the view as it is.
    target.mDragGridView = finder.castView(view, R.id.dragGridView, "field 'mDragGridView'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.commit, "field 'mCommitView' and method 'commit'");
    target.mCommitView = view;
    // A new listener is made for each view. Its doClick ignores the clicked view argument and
    // calls the matching activity method directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCommitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rank, "field 'mRankView' and method 'rank'");
    target.mRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onRankClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");
    target.mCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_name, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.income_expense, "field 'mCustomRadioGroup'");
    target.mCustomRadioGroup = finder.castView(view, R.id.income_expense, "field 'mCustomRadioGroup'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_select_type, "field 'mLlSelectType' and method 'selectType'");
    target.mLlSelectType = finder.castView(view, R.id.ll_select_type, "field 'mLlSelectType'");
    // The listener is attached to the uncast view, which is the same object that was just stored
    // in mLlSelectType.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSelectTypeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_anim, "field 'mIvAnim'");
    target.mIvAnim = finder.castView(view, R.id.iv_anim, "field 'mIvAnim'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
  }

  /**
   * Clears the same thirteen fields in the same order as inject, and leaves the click listeners on
   * the views untouched.
   */
  @Override public void reset(T target) {
    target.mDragGridView = null;
    target.mGridView = null;
    target.mCommitView = null;
    target.mRankView = null;
    target.mCancel = null;
    target.mBack = null;
    target.mTitleView = null;
    target.mCustomRadioGroup = null;
    target.mTvType = null;
    target.mRecyclerView = null;
    target.mLlSelectType = null;
    target.mIvAnim = null;
    target.mScrollView = null;
  }
}
