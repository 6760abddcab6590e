/*
 * Binds the account screen's views to fields of a MyAccountFragment and routes their clicks to its
 * handler methods. inject looks up each id in the inflated view passed as source, casting where
 * the field is narrower than View. It attaches debounced click listeners that forward to the
 * fragment's on…Click methods. reset clears the same fields once the view is gone. Views bound
 * only for clicks have no field, so reset leaves them alone.
 */
package com.account.book.quanzi.personal.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.XCRecyclerView;
import com.account.book.quanzi.views.AutoAdjustSizeTextView;

/**
 * T only has to be a MyAccountFragment, so this injector can fill that class or any subclass of
 * it.
 */
public class MyAccountFragment$$ViewInjector<T extends MyAccountFragment> implements ButterKnife.Injector<T> {
  /**
   * Called from the fragment's onCreateView with the freshly inflated layout as source.
   * findRequiredView fails at once when an id is absent, and castView fails when the view's class
   * does not match the field, so a layout change surfaces here rather than later as a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.myAccount, "field 'myAccount'");
    target.myAccount = finder.castView(view, R.id.myAccount, "field 'myAccount'");
    view = finder.findRequiredView(source, R.id.my_account_layout, "field 'mMyAccountLayout'");
    // The field is declared as plain View, so the lookup result is stored without a cast; the same
    // holds for the other View-typed fields below.
    target.mMyAccountLayout = view;
    view = finder.findRequiredView(source, R.id.personal_asset, "field 'mPersonalAsset'");
    target.mPersonalAsset = finder.castView(view, R.id.personal_asset, "field 'mPersonalAsset'");
    view = finder.findRequiredView(source, R.id.personal_no_asset, "field 'mPersonalNoAsset'");
    target.mPersonalNoAsset = finder.castView(view, R.id.personal_no_asset, "field 'mPersonalNoAsset'");
    view = finder.findRequiredView(source, R.id.expandable_list, "field 'mExpandableListView'");
    target.mExpandableListView = finder.castView(view, R.id.expandable_list, "field 'mExpandableListView'");
    view = finder.findRequiredView(source, R.id.lendLayout, "field 'mLendLayout'");
    target.mLendLayout = view;
    view = finder.findRequiredView(source, R.id.borrowLayout, "field 'mBorrowLayout' and method 'borrowLayout'");
    target.mBorrowLayout = view;
    // The fragment's bindListeners runs after injection and sets its own listener on
    // mBorrowLayout. View.setOnClickListener keeps only the last listener, so that later one is
    // what a tap on this view triggers.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onBorrowClick();
        }
      });
    view = finder.findRequiredView(source, R.id.lendBorrowLayout, "field 'mLendBorrowLayout'");
    target.mLendBorrowLayout = view;
    view = finder.findRequiredView(source, R.id.borrow_balance, "field 'mBorrowBalance'");
    target.mBorrowBalance = finder.castView(view, R.id.borrow_balance, "field 'mBorrowBalance'");
    view = finder.findRequiredView(source, R.id.lend_balance, "field 'mLendBalance'");
    target.mLendBalance = finder.castView(view, R.id.lend_balance, "field 'mLendBalance'");
    view = finder.findRequiredView(source, R.id.account_empty_bg, "field 'mAccountEmpty'");
    target.mAccountEmpty = view;
    view = finder.findRequiredView(source, R.id.create_image, "field 'mCreateImage' and method 'createImage'");
    target.mCreateImage = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onCreateAccountClick();
        }
      });
    view = finder.findRequiredView(source, R.id.changeBtn, "field 'mChangeBtn'");
    target.mChangeBtn = finder.castView(view, R.id.changeBtn, "field 'mChangeBtn'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tip_image, "field 'mTipImageView'");
    target.mTipImageView = finder.castView(view, R.id.tip_image, "field 'mTipImageView'");
    view = finder.findRequiredView(source, R.id.tip_title, "field 'mTipTitleView'");
    target.mTipTitleView = finder.castView(view, R.id.tip_title, "field 'mTipTitleView'");
    view = finder.findRequiredView(source, R.id.tip_content, "field 'mTipContentView'");
    target.mTipContentView = finder.castView(view, R.id.tip_content, "field 'mTipContentView'");
    // Only onTipClick is attached here, even though the description string also names a second
    // method.
    view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout', method 'tipClick', and method 'goWebView'");
    target.mTipLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onTipClick();
        }
      });
    // tip_close and the ids below have no field and are bound only for their click handlers.
    view = finder.findRequiredView(source, R.id.tip_close, "method 'tipClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onTipCloseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.addAccount, "method 'addAccount'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onAddAccountClick();
        }
      });
    // addAccount and create_account both lead to onAddAccountClick. These lookups search the
    // fragment's layout, not the popup that the fragment inflates itself; the popup's views with
    // the same ids are wired separately through the fragment's onClick.
    view = finder.findRequiredView(source, R.id.create_account, "method 'addAccount'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onAddAccountClick();
        }
      });
    // setting and setting_layout share onSettingClick, mirroring the pair above.
    view = finder.findRequiredView(source, R.id.setting, "method 'setting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onSettingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_layout, "method 'setting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onSettingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.transfer, "method 'transfer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onTransferClick();
        }
      });
    view = finder.findRequiredView(source, R.id.property_analyze, "method 'propertyAnalyze'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onPropertyAnalyzeClick();
        }
      });
  }

  /**
   * Nulls every view field set in inject so the fragment stops holding views after teardown. Click
   * listeners stay attached to the views, and click-only views were never stored, so they need no
   * clearing.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.myAccount = null;
    target.mMyAccountLayout = null;
    target.mPersonalAsset = null;
    target.mPersonalNoAsset = null;
    target.mExpandableListView = null;
    target.mLendLayout = null;
    target.mBorrowLayout = null;
    target.mLendBorrowLayout = null;
    target.mBorrowBalance = null;
    target.mLendBalance = null;
    target.mAccountEmpty = null;
    target.mCreateImage = null;
    target.mChangeBtn = null;
    target.mScrollView = null;
    target.mTipImageView = null;
    target.mTipTitleView = null;
    target.mTipContentView = null;
    target.mTipLayout = null;
  }
}
