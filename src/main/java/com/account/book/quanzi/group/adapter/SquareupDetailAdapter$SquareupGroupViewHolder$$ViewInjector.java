/*
 * Binds the avatar image, amount view and name text of a SquareupGroupViewHolder, and reset nulls
 * the same three fields.
 */
package com.account.book.quanzi.group.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.CastTextView;

public class SquareupDetailAdapter$SquareupGroupViewHolder$$ViewInjector<T extends SquareupDetailAdapter.SquareupGroupViewHolder> implements ButterKnife.Injector<T>{

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
      target.mHeader = (ImageView) finder.castView(view, R.id.header, "field 'mHeader'");

      // The cast view must be a CastTextView, the project's own view type. castView fails with the
      // quoted description if the layout holds another class, and findRequiredView fails the same
      // way if the id is missing.
      view = finder.findRequiredView(source, R.id.cast, "field 'mCastTextView'");
      target.mCastTextView = (CastTextView) finder.castView(view, R.id.cast, "field 'mCastTextView'");

      view = finder.findRequiredView(source, R.id.name_text, "field 'mNameText'");
      target.mNameText = (TextView) finder.castView(view, R.id.name_text, "field 'mNameText'");
    }

    @Override public void reset(T target) {

      target.mHeader = null;
      target.mCastTextView = null;
      target.mNameText = null;
    }

}
