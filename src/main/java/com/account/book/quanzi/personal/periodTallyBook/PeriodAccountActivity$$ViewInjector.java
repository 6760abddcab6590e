/*
 * Binds PeriodAccountActivity's view fields to the views in its inflated layout and attaches
 * debounced click handlers to the new-period and back views. inject must run after the layout is
 * set, since every lookup is for a required view. reset clears the same five fields.
 */
package com.account.book.quanzi.personal.periodTallyBook;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class PeriodAccountActivity$$ViewInjector<T extends PeriodAccountActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is kept in a local so one lookup serves both the field and its click listener.
    view = (View) finder.findRequiredView(source, R.id.new_period, "field 'new_period' and method 'new_period'");
    target.new_period = finder.castView(view, R.id.new_period, "field 'new_period'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Clicks reach openNewPeriodAccount through the debouncing listener, which suppresses
          // repeated clicks in quick succession.
          target.openNewPeriodAccount();
        }
      });
    target.period_list = finder.castView((View) finder.findRequiredView(source, R.id.period_list, "field 'period_list'"), R.id.period_list, "field 'period_list'");
    target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    target.empty = finder.castView((View) finder.findRequiredView(source, R.id.empty, "field 'empty'"), R.id.empty, "field 'empty'");
    view = (View) finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
  }

  /**
   * Drops the activity's references to its views; after this the fields are null and must not be
   * used.
   */
  @Override public void reset(T target) {
    target.new_period = null;
    target.period_list = null;
    target.progressBar = null;
    target.empty = null;
    target.back = null;
  }
}
