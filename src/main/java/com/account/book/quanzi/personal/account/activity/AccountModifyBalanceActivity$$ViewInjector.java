/*
 * Binds the views of AccountModifyBalanceActivity's layout to its fields and attaches its commit
 * and back click handlers. Each lookup goes through findRequiredView, so inject must run after the
 * layout is set and fails if any id is missing; reset drops the field references afterwards.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.personal.views.DetailKeyBoardEditTextHigh;

public class AccountModifyBalanceActivity$$ViewInjector<T extends AccountModifyBalanceActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is found in source by id and then cast to the field's type. The description string
   * is what appears in the error when the view is absent or has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balance_title, "field 'mBalanceTitle'");
    target.mBalanceTitle = (TextView) finder.castView(view, R.id.balance_title, "field 'mBalanceTitle'");
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = (DetailKeyBoardEditTextHigh) finder.castView(view, R.id.balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'commit'");
    target.mCommit = (TextView) finder.castView(view, R.id.commit, "field 'mCommit'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap calls onCommitClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.change_remark_view, "field 'mChangeRemarkView'");
    // The remark row is only shown or hidden, so it is stored as a plain View with no cast.
    target.mChangeRemarkView = view;
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = (EditText) finder.castView(view, R.id.remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.keyboardView, "field 'mKeyboardView'");
    target.mKeyboardView = (CustomKeyboardView) finder.castView(view, R.id.keyboardView, "field 'mKeyboardView'");
    // Back gets a click handler only; no field keeps this view.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mBalanceTitle = null;
    target.mBalance = null;
    target.mTitle = null;
    target.mCommit = null;
    target.mChangeRemarkView = null;
    target.mRemark = null;
    target.mKeyboardView = null;
  }
}
