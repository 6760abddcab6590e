/*
 * Binds the squareup_time text view of a SquareupGroupBottomHolder to mSquareTime, failing with
 * the quoted field description if the view is missing. reset sets that field back to null.
 */
package com.account.book.quanzi.group.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SquareupDetailAdapter$SquareupGroupBottomHolder$$ViewInjector<T extends SquareupDetailAdapter.SquareupGroupBottomHolder> implements ButterKnife.Injector<T>{

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.squareup_time, "field 'mSquareTime'");
      target.mSquareTime = (TextView) finder.castView(view, R.id.squareup_time, "field 'mSquareTime'");
    }

    @Override public void reset(T target) {

      target.mSquareTime = null;
    }

}
