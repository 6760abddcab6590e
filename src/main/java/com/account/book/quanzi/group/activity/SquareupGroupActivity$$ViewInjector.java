/*
 * Binds the group settle-up screen's back button, list and loading indicator into the activity's
 * fields, and clears them again. inject finds each view by id in the given source, casts it to the
 * field's type and assigns it; reset nulls all three fields.
 */
package com.account.book.quanzi.group.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SquareupGroupActivity$$ViewInjector<T extends SquareupGroupActivity> implements ButterKnife.Injector<T> {
  /**
   * This code is generated. Edit at your peril.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is absent, naming the quoted field; castView then checks
    // the view's type.
    target.mBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'mBack'"), R.id.back, "field 'mBack'");
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'"), R.id.loading, "field 'mProgressBar'");
  }

  /**
   * Releases the view references held by the target.
   */
  @Override public void reset(T target) {
    target.mBack = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
  }
}
