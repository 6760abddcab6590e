/*
 * Binds each of the eight @InjectView fields of SquareupPersonalActivity to the view with the
 * matching layout id through the ButterKnife Finder, and sets them all back to null in reset.
 * inject only finds the ids once the layout is in place, so SquareupPersonalActivity calls
 * ButterKnife.inject after setContentView.
 */
package com.account.book.quanzi.group.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SquareupPersonalActivity$$ViewInjector<T extends com.account.book.quanzi.group.activity.SquareupPersonalActivity> implements butterknife.ButterKnife.Injector<T> {

  /**
   * findRequiredView fails with the given field description when an id is missing from the source,
   * so injection stops at the first absent view; castView converts the found view to the field's
   * declared type.
   */
  public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.mBack = finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'mBack'"), R.id.back, "field 'mBack'");
    // mCommit and mUpdateMemberLayout are declared as plain View, so a direct cast is enough and
    // castView is not used.
    target.mCommit = (View) finder.findRequiredView(source, R.id.commit, "field 'mCommit'");
    target.mUpdateMemberLayout = (View) finder.findRequiredView(source, R.id.update_member_layout, "field 'mUpdateMemberLayout'");
    target.mCostView = finder.castView((View) finder.findRequiredView(source, R.id.cost_text, "field 'mCostView'"), R.id.cost_text, "field 'mCostView'");
    target.mCostView1 = finder.castView((View) finder.findRequiredView(source, R.id.cost_text1, "field 'mCostView1'"), R.id.cost_text1, "field 'mCostView1'");
    target.mBalanceName = finder.castView((View) finder.findRequiredView(source, R.id.balance_name, "field 'mBalanceName'"), R.id.balance_name, "field 'mBalanceName'");
    target.mSquareImage = finder.castView((View) finder.findRequiredView(source, R.id.square_image, "field 'mSquareImage'"), R.id.square_image, "field 'mSquareImage'");
    target.mLabelText = finder.castView((View) finder.findRequiredView(source, R.id.label_text, "field 'mLabelText'"), R.id.label_text, "field 'mLabelText'");
  }

  /**
   * Drops every view reference held by the target, in the same order inject set them.
   */
  public void reset(T target) {
    target.mBack = null;
    target.mCommit = null;
    target.mUpdateMemberLayout = null;
    target.mCostView = null;
    target.mCostView1 = null;
    target.mBalanceName = null;
    target.mSquareImage = null;
    target.mLabelText = null;
  }
}
