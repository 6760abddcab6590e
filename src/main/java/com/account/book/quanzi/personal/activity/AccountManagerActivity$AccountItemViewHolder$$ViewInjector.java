/*
 * Binds the twelve view fields of an account list row holder to their views in a row layout, and
 * clears them again. inject looks up each view by its resource id in the given source and casts it
 * to the field's declared type before assigning it. reset nulls the same fields so the holder no
 * longer keeps the views.
 */
package com.account.book.quanzi.personal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.DragItemLayout;

public class AccountManagerActivity$AccountItemViewHolder$$ViewInjector<T extends AccountManagerActivity.AccountItemViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so ButterKnife reports an error naming the field
   * if an id is absent from the row layout. The quoted field name is used only in that error
   * message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.book_name, "field 'bookName'");
    target.bookName = finder.castView(view, R.id.book_name, "field 'bookName'");
    view = finder.findRequiredView(source, R.id.book_number, "field 'userCountTextView'");
    target.userCountTextView = finder.castView(view, R.id.book_number, "field 'userCountTextView'");
    view = finder.findRequiredView(source, R.id.account_type_img, "field 'mAccountTypeImg'");
    target.mAccountTypeImg = finder.castView(view, R.id.account_type_img, "field 'mAccountTypeImg'");
    view = finder.findRequiredView(source, R.id.is_new, "field 'is_new'");
    target.is_new = finder.castView(view, R.id.is_new, "field 'is_new'");
    // leftShadow, upShadow and view are declared as plain View, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.left_shadow, "field 'leftShadow'");
    target.leftShadow = view;
    view = finder.findRequiredView(source, R.id.up_shadow, "field 'upShadow'");
    target.upShadow = view;
    view = finder.findRequiredView(source, R.id.drag_item_Layout, "field 'mDragItemLayout'");
    target.mDragItemLayout = finder.castView(view, R.id.drag_item_Layout, "field 'mDragItemLayout'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.delIcon, "field 'delIcon'");
    target.delIcon = finder.castView(view, R.id.delIcon, "field 'delIcon'");
    view = finder.findRequiredView(source, R.id.draging, "field 'draging'");
    target.draging = finder.castView(view, R.id.draging, "field 'draging'");
    view = finder.findRequiredView(source, R.id.book_type, "field 'bookType'");
    target.bookType = finder.castView(view, R.id.book_type, "field 'bookType'");
    view = finder.findRequiredView(source, R.id.view_is_select, "field 'view'");
    target.view = view;
  }

  /**
   * Nulls exactly the fields that inject sets, in the same order.
   */
  @Override public void reset(T target) {
    target.bookName = null;
    target.userCountTextView = null;
    target.mAccountTypeImg = null;
    target.is_new = null;
    target.leftShadow = null;
    target.upShadow = null;
    target.mDragItemLayout = null;
    target.editText = null;
    target.delIcon = null;
    target.draging = null;
    target.bookType = null;
    target.view = null;
  }
}
