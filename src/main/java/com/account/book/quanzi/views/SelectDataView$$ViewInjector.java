/*
 * Binds the view with id data to SelectDataView.mDataView and makes taps on it open the date
 * dialog. inject finds the view through the Finder, casts it and installs a debouncing click
 * listener; reset clears the field again.
 */
package com.account.book.quanzi.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

// Generated code from Butter Knife. Do not modify!
public class SelectDataView$$ViewInjector<T extends com.account.book.quanzi.views.SelectDataView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required: a missing id fails here, and the string describes the binding in that
    // failure.
    view = (View) finder.findRequiredView(source, R.id.data, "field 'mDataView' and method 'showDataLayout'");
    target.mDataView = (TextView) finder.castView(view, R.id.data, "field 'mDataView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // Taps arriving inside the debounce window are dropped, so showDialog runs once per burst
        // of taps.
        @Override public void doClick(
          View clickedView
        ) {
          target.showDialog();
        }
      });
  }

  @Override public void reset(T target) {
    target.mDataView = null;
  }
}
