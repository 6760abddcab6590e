/*
 * Binds the settle-up list's bottom row for ButterKnife: inject finds the confirm and share
 * buttons in the source view and casts them onto the holder, and reset nulls both fields so the
 * holder lets go of its views.
 */
package com.account.book.quanzi.group.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SquareupGroupAdapter$SquareupGroupBottomHolder$$ViewInjector<T extends SquareupGroupAdapter.SquareupGroupBottomHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target,
      Object source) {
        View view;
        // findRequiredView throws when the id is absent, so the bottom layout must contain both
        // buttons.
        view = finder.findRequiredView(source, R.id.squareup_group_confirm, "field 'mConfirm'");
        target.mConfirm = (Button) finder.castView(view, R.id.squareup_group_confirm, "field 'mConfirm'");
        view = finder.findRequiredView(source, R.id.squareup_group_share, "field 'mShare'");
        target.mShare = (Button) finder.castView(view, R.id.squareup_group_share, "field 'mShare'");
  }

  @Override public void reset(T target) {
    target.mConfirm = null;
    target.mShare = null;
  }
}
