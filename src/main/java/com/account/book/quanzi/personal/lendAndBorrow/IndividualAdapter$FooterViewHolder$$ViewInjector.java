/*
 * Binds the footer holder's two text views, refund and commit_delete, by resource id into its
 * fields. reset sets both fields back to null so the holder drops its view references.
 */
package com.account.book.quanzi.personal.lendAndBorrow;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class IndividualAdapter$FooterViewHolder$$ViewInjector<T extends IndividualAdapter.FooterViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found under the source view, and the quoted field
    // name goes into that error message.
    view = finder.findRequiredView(source, R.id.refund, "field 'refund'");
    target.refund = finder.castView(view, R.id.refund, "field 'refund'");
    view = finder.findRequiredView(source, R.id.commit_delete, "field 'commitDelete'");
    target.commitDelete = finder.castView(view, R.id.commit_delete, "field 'commitDelete'");
  }

  @Override public void reset(T target) {
    target.refund = null;
    target.commitDelete = null;
  }
}
