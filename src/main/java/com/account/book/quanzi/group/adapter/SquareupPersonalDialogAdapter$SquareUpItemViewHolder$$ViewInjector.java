/*
 * Binds a row of the personal settle-up dialog for ButterKnife: inject finds the member-name
 * TextView and the balance CastTextView in the source view and stores them on the holder, and
 * reset clears both.
 */
package com.account.book.quanzi.group.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.CastTextView;

public class SquareupPersonalDialogAdapter$SquareUpItemViewHolder$$ViewInjector<T extends SquareupPersonalDialogAdapter.SquareUpItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target,
      Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.squareup_member_name, "field 'mSquareupMemberName'");
        target.mSquareupMemberName = (TextView) finder.castView(view, R.id.squareup_member_name, "field 'mSquareupMemberName'");
        // The balance id must resolve to a CastTextView, or castView fails while binding.
        view = finder.findRequiredView(source, R.id.squareup_dialog_balance, "field 'mCastTextView'");
        target.mCastTextView = (CastTextView) finder.castView(view, R.id.squareup_dialog_balance, "field 'mCastTextView'");
  }

  @Override public void reset(T target) {
    target.mSquareupMemberName = null;
    target.mCastTextView = null;
  }
}
