/*
 * Connects AccountNecessaryActivity's views to its fields and click handlers through ButterKnife.
 * inject looks up the remind item, the map item and the back button in the given source. It stores
 * the first two in the activity's fields and gives all three debounced click listeners. reset
 * clears the two stored view fields.
 */
package com.account.book.quanzi.personal.discovery.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.DiscoveryItemView;

public class AccountNecessaryActivity$$ViewInjector<T extends AccountNecessaryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The description string names
    // the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.item_account_remind, "field 'mItemViewRemind' and method 'onViewClickedAccountRemind'");
    target.mItemViewRemind = finder.castView(view, R.id.item_account_remind, "field 'mItemViewRemind'");
    // DebouncingOnClickListener drops clicks that arrive too soon after one another, so a rapid
    // double tap does not open the screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onAccountRemindClick();
        }
      });
    view = finder.findRequiredView(source, R.id.item_account_map, "field 'mItemAccountMap' and method 'onViewClickedAccountMap'");
    target.mItemAccountMap = finder.castView(view, R.id.item_account_map, "field 'mItemAccountMap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onAccountMapClick();
        }
      });
    // The back view is looked up only to attach a listener and is not stored in any field.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClickedBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onBackClick();
        }
      });
  }

  /**
   * Only the view fields are cleared. The listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mItemViewRemind = null;
    target.mItemAccountMap = null;
  }
}
