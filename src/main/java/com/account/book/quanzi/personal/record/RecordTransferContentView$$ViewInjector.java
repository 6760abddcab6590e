/*
 * Binds RecordTransferContentView's amount field, the two member labels and the tips text to their
 * layout ids, and routes clicks on the two labels and the swap button to the view's selection and
 * swap methods. reset clears the bound fields again.
 */
package com.account.book.quanzi.personal.record;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class RecordTransferContentView$$ViewInjector<T extends com.account.book.quanzi.personal.record.RecordTransferContentView> implements ButterKnife.Injector<T> {

  /**
   * Every lookup is required, so the layout must contain all five ids. The click listeners are
   * ButterKnife's debouncing kind, which drops repeated clicks that arrive in quick succession.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.transferCost, "field 'mTransferCost'");
    target.mTransferCost = finder.castView(view, R.id.transferCost, "field 'mTransferCost'");
    view = finder.findRequiredView(source, R.id.transferIn, "field 'mTransferInText' and method 'transferIn'");
    target.mTransferInText = finder.castView(view, R.id.transferIn, "field 'mTransferInText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectTransferIn();
      }
    });
    view = finder.findRequiredView(source, R.id.transferOut, "field 'mTransferOutText' and method 'transferOut'");
    target.mTransferOutText = finder.castView(view, R.id.transferOut, "field 'mTransferOutText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectTransferOut();
      }
    });
    view = finder.findRequiredView(source, R.id.text_transform_tips, "field 'transform_tips'");
    target.transform_tips = finder.castView(view, R.id.text_transform_tips, "field 'transform_tips'");
    // The swap button is only wired for clicks and is never stored on the target.
    view = finder.findRequiredView(source, R.id.changeBtn, "method 'changeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.swapTransferMembers();
      }
    });
  }

  /**
   * The click listeners stay attached to the views; only the four field references are dropped.
   */
  @Override public void reset(T target) {
    target.mTransferCost = null;
    target.mTransferInText = null;
    target.mTransferOutText = null;
    target.transform_tips = null;
  }
}
