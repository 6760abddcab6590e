/*
 * Binds the account-type list and routes the back button's clicks to the activity's onBack. Clicks
 * go through a DebouncingOnClickListener. reset clears only the list field; the click listener
 * stays set on the back view.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class SelectAccountTypeActivity$$ViewInjector<T extends SelectAccountTypeActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // The back view is looked up as a required view as well, so a layout without that id fails
    // here.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBack();
        }
      });
  }

  /**
   * Only the RecyclerView field is cleared, because the back button is not stored in a field.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
