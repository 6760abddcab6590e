/*
 * Binds the settings screen's views and click handlers onto a SettingsActivity. inject looks up
 * the date, account and number-display-mode views in the source, casts each to its field type and
 * stores it on the target. It also attaches click handlers that call the target's
 * number-display-mode and back methods. reset clears the three stored fields.
 */
package com.account.book.quanzi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.SkipLayoutView;
import com.account.book.quanzi.views.SlidButtonLayoutView;

public class SettingsActivity$$ViewInjector<T extends SettingsActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mDateLayout = finder.castView(finder.findRequiredView(source, R.id.date_layout, "field 'mDateLayout'"), R.id.date_layout, "field 'mDateLayout'");
    target.mAccountLayout = finder.castView(finder.findRequiredView(source, R.id.account_layout, "field 'mAccountLayout'"), R.id.account_layout, "field 'mAccountLayout'");
    View view;
    // The description string is reported in the error if the id is missing, so the lookup fails
    // fast instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.number_display_mode, "field 'mNumberDisplayMode' and method 'numberDisplaymode'");
    target.mNumberDisplayMode = finder.castView(view, R.id.number_display_mode, "field 'mNumberDisplayMode'");
    // The debouncing listener drops rapid repeated taps, so the display-mode screen opens once per
    // burst of clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onNumberDisplayModeClick();
        }
      });
    // The back view only needs a click handler and is not kept in a field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onBackClick();
        }
      });
  }

  /**
   * Nulls the view fields so the target stops referencing them; click listeners already set on the
   * views stay in place.
   */
  @Override public void reset(T target) {
    target.mDateLayout = null;
    target.mAccountLayout = null;
    target.mNumberDisplayMode = null;
  }
}
