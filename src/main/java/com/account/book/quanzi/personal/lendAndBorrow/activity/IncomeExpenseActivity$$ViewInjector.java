/*
 * Binds the six view fields of an IncomeExpenseActivity to views found by id in the given source,
 * and attaches debounced click handlers to two of them. inject must run before the activity reads
 * any of these fields, and reset clears them again. Every lookup goes through findRequiredView, so
 * each of these ids is expected to be present in the source.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.personal.views.DetailKeyBoardEditText;
import com.account.book.quanzi.views.SkipContentLayoutView;
import com.account.book.quanzi.views.TitleLayoutView;

public class IncomeExpenseActivity$$ViewInjector<T extends IncomeExpenseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayoutView'");
    target.mTitleLayoutView = finder.castView(view, R.id.title_layout, "field 'mTitleLayoutView'");
    // The commit view is both stored in mCommit and given a listener that calls commit().
    // DebouncingOnClickListener drops a repeat click that arrives immediately after the first, so
    // a quick double tap does not save twice.
    view = finder.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'commit'");
    target.mCommit = finder.castView(view, R.id.commit, "field 'mCommit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.commit();
        }
      });
    view = finder.findRequiredView(source, R.id.cost_layout, "field 'mCostLayout'");
    target.mCostLayout = finder.castView(view, R.id.cost_layout, "field 'mCostLayout'");
    // Tapping the account row opens the account picker through selectAccount().
    view = finder.findRequiredView(source, R.id.account_layout, "field 'mSkipContentLayoutView' and method 'selectAccount'");
    target.mSkipContentLayoutView = finder.castView(view, R.id.account_layout, "field 'mSkipContentLayoutView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.keyboardView, "field 'keyboardView'");
    target.keyboardView = finder.castView(view, R.id.keyboardView, "field 'keyboardView'");
    // The view with id hint is stored as mEditText. This is the field that the activity's handler
    // moves focus to after it hides the system keyboard.
    view = finder.findRequiredView(source, R.id.hint, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.hint, "field 'mEditText'");
  }

  /**
   * Only the field references are nulled here. The click listeners set in inject stay on the
   * views.
   */
  @Override public void reset(T target) {
    target.mTitleLayoutView = null;
    target.mCommit = null;
    target.mCostLayout = null;
    target.mSkipContentLayoutView = null;
    target.keyboardView = null;
    target.mEditText = null;
  }
}
