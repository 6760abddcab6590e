/*
 * ButterKnife binding for the plain ViewHolder: inject fills its icon view, amount CastTextView
 * and name TextView from the source view, and reset nulls all three.
 */
package com.account.book.quanzi.group.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.CastTextView;

public class ViewHolder$$ViewInjector<T extends ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target,
      Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header, "field 'userIcon'");
        // The icon field is a plain View, so it is stored without a cast.
        target.userIcon = view;
        view = finder.findRequiredView(source, R.id.cast, "field 'editText'");
        target.editText = (CastTextView) finder.castView(view, R.id.cast, "field 'editText'");
        view = finder.findRequiredView(source, R.id.name_text, "field 'name'");
        target.name = (TextView) finder.castView(view, R.id.name_text, "field 'name'");
  }

  @Override public void reset(T target) {
    target.userIcon = null;
    target.editText = null;
    target.name = null;
  }
}
