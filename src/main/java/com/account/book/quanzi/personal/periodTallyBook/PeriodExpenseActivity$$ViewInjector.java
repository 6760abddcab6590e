/*
 * Binds PeriodExpenseActivity's list, category title, progress bar, empty view and three clickable
 * views from its layout. Debounced listeners wire the edit, back and delete views to the
 * activity's handlers. Every view is looked up as required, so inject must run after the layout is
 * set and before the activity reads those fields. reset sets all seven fields back to null.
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

public class PeriodExpenseActivity$$ViewInjector<T extends PeriodExpenseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Views without handlers are found and cast in one step.
    target.expenseList = finder.castView((View) finder.findRequiredView(source, R.id.expense_list, "field 'expenseList'"), R.id.expense_list, "field 'expenseList'");
    target.categoryText = finder.castView((View) finder.findRequiredView(source, R.id.category_name, "field 'categoryText'"), R.id.category_name, "field 'categoryText'");
    // edit_period is both stored and given a listener that calls onEditClicked.
    view = (View) finder.findRequiredView(source, R.id.edit_period, "field 'edit_period' and method 'edit_period'");
    target.edit_period = finder.castView(view, R.id.edit_period, "field 'edit_period'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEditClicked();
        }
      });
    // The back view's listener calls onBackClicked, which closes the screen.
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
    // The delete view routes to onDeleteClicked, which asks for confirmation before ending the
    // task.
    view = (View) finder.findRequiredView(source, R.id.del_period, "field 'del_period' and method 'del_period'");
    target.del_period = finder.castView(view, R.id.del_period, "field 'del_period'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDeleteClicked();
        }
      });
    target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    target.empty = finder.castView((View) finder.findRequiredView(source, R.id.empty, "field 'empty'"), R.id.empty, "field 'empty'");
  }

  /**
   * After this the activity's view fields are null and must not be used.
   */
  @Override public void reset(T target) {
    target.expenseList = null;
    target.categoryText = null;
    target.edit_period = null;
    target.back = null;
    target.del_period = null;
    target.progressBar = null;
    target.empty = null;
  }
}
