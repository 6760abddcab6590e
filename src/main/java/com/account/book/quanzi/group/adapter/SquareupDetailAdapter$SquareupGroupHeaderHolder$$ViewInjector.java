/*
 * Binds the three text views of a SquareupGroupHeaderHolder from the holder's item view and clears
 * them in reset. Each required lookup fails with its quoted field description if the id is absent,
 * and castView checks that the view is a TextView.
 */
package com.account.book.quanzi.group.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SquareupDetailAdapter$SquareupGroupHeaderHolder$$ViewInjector<T extends SquareupDetailAdapter.SquareupGroupHeaderHolder> implements ButterKnife.Injector<T>{

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.squareup_man, "field 'mSquareupMan'");
      target.mSquareupMan = (TextView) finder.castView(view, R.id.squareup_man, "field 'mSquareupMan'");

      // The fields keep their own spelling, mSquareupPersonalDatail and mSquareupGroupDatail, so
      // the descriptions match the field names rather than the ids.
      view = finder.findRequiredView(source, R.id.squareup_personal_detail, "field 'mSquareupPersonalDatail'");
      target.mSquareupPersonalDatail = (TextView) finder.castView(view, R.id.squareup_personal_detail, "field 'mSquareupPersonalDatail'");

      view = finder.findRequiredView(source, R.id.squareup_group_detail, "field 'mSquareupGroupDatail'");
      target.mSquareupGroupDatail = (TextView) finder.castView(view, R.id.squareup_group_detail, "field 'mSquareupGroupDatail'");
    }

    @Override public void reset(T target) {

      target.mSquareupMan = null;
      target.mSquareupPersonalDatail = null;
      target.mSquareupGroupDatail = null;
    }

}
