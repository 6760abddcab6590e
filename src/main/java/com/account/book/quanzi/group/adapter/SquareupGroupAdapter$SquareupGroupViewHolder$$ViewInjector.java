/*
 * Binds a settle-up row for ButterKnife: inject looks up the payer, payee and amount text views in
 * the source view, casts each to TextView and stores it on the holder, and reset sets all three
 * fields back to null.
 */
package com.account.book.quanzi.group.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SquareupGroupAdapter$SquareupGroupViewHolder$$ViewInjector<T extends SquareupGroupAdapter.SquareupGroupViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target,
      Object source) {
        View view;
        // Each required lookup throws if the id is absent, and the quoted field name is what that
        // error message reports.
        view = finder.findRequiredView(source, R.id.paymentmen, "field 'mPaymentmen'");
        target.mPaymentmen = (TextView) finder.castView(view, R.id.paymentmen, "field 'mPaymentmen'");
        view = finder.findRequiredView(source, R.id.payee, "field 'mPayee'");
        target.mPayee = (TextView) finder.castView(view, R.id.payee, "field 'mPayee'");
        view = finder.findRequiredView(source, R.id.paymentbalance, "field 'mPaymentBalance'");
        target.mPaymentBalance = (TextView) finder.castView(view, R.id.paymentbalance, "field 'mPaymentBalance'");
  }

  @Override public void reset(T target) {
    target.mPaymentmen = null;
    target.mPayee = null;
    target.mPaymentBalance = null;
  }
}
