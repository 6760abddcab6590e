/*
 * Connects the thirteen view fields of PeriodNewAccountActivity to views found by resource id, and
 * wires nine of them to click handlers on the activity. inject must run after the activity's
 * layout is set, because every lookup requires the view to already exist in source. reset later
 * clears the same thirteen fields so the target stops holding view references. Field assignment
 * and listener setup happen in one pass per id, and the shared local view is reused for each.
 */
package com.account.book.quanzi.personal.periodTallyBook;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

// Generated code from Butter Knife. Do not modify!
public class PeriodNewAccountActivity$$ViewInjector<T extends com.account.book.quanzi.personal.periodTallyBook.PeriodNewAccountActivity> implements ButterKnife.Injector<T> {
  /**
   * For each id, the view is looked up in source and cast to the field's declared type before the
   * listener is attached, so the field and the listener always refer to the same view; a failed
   * lookup or cast stops injection at that id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description appears only in the failure message when the id is absent from the
    // layout; findRequiredView fails instead of returning null.
    view = finder.findRequiredView(source, R.id.category, "field 'category' and method 'category'");
    target.category = finder.castView(view, R.id.category, "field 'category'");
    // Butter Knife's debouncing listener drops rapid repeat taps, so the handler is not run twice
    // for a double tap; the anonymous class captures target and calls its handler with no
    // arguments.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCategoryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.budget, "field 'budget' and method 'budget'");
    target.budget = finder.castView(view, R.id.budget, "field 'budget'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBudgetClick();
        }
      });
    // Start and end date rows call separate handlers; each one records which date the shared
    // picker dialog should update.
    view = finder.findRequiredView(source, R.id.start_date, "field 'startDateView' and method 'selectStartDate'");
    target.startDateView = finder.castView(view, R.id.start_date, "field 'startDateView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onStartDateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.end_date, "field 'endDateView' and method 'selectEndDate'");
    target.endDateView = finder.castView(view, R.id.end_date, "field 'endDateView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEndDateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.period, "field 'period' and method 'period'");
    target.period = finder.castView(view, R.id.period, "field 'period'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPeriodClick();
        }
      });
    view = finder.findRequiredView(source, R.id.remark, "field 'remark' and method 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRemarkClick();
        }
      });
    // photon is bound but gets no click listener here.
    view = finder.findRequiredView(source, R.id.photon, "field 'photon'");
    target.photon = finder.castView(view, R.id.photon, "field 'photon'");
    view = finder.findRequiredView(source, R.id.cost, "field 'cost' and method 'cost'");
    target.cost = finder.castView(view, R.id.cost, "field 'cost'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCostClick();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.create, "field 'create' and method 'create'");
    target.create = finder.castView(view, R.id.create, "field 'create'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCreateClick();
        }
      });
    // title, progressBar and keyboardView are bound without listeners; the activity changes their
    // text, visibility and state directly.
    view = finder.findRequiredView(source, R.id.title_text, "field 'title'");
    target.title = finder.castView(view, R.id.title_text, "field 'title'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.keyboardView, "field 'keyboardView'");
    target.keyboardView = finder.castView(view, R.id.keyboardView, "field 'keyboardView'");
  }

  /**
   * Nulls each field that inject assigned, in the same order; the click listeners attached to the
   * views are not removed here.
   */
  @Override public void reset(T target) {
    target.category = null;
    target.budget = null;
    target.startDateView = null;
    target.endDateView = null;
    target.period = null;
    target.remark = null;
    target.photon = null;
    target.cost = null;
    target.back = null;
    target.create = null;
    target.title = null;
    target.progressBar = null;
    target.keyboardView = null;
  }
}
