/*
 * Binds the transfer screen's layout views to fields of the activity and wires its clickable views
 * to the activity's handlers. inject looks up each view by resource id in the given source, checks
 * its type and stores it on the target. For each click target it installs a debouncing listener
 * that calls one activity method. reset later clears the stored view fields, and inject must run
 * after the layout is set because every lookup is required.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.views.KeyboardEditText;

/**
 * T is bound to TransferAccountActivity or a subclass, so the target's package-visible view fields
 * and handler methods can be assigned and called directly.
 */
public class TransferAccountActivity$$ViewInjector<T extends TransferAccountActivity>
  implements ButterKnife.Injector<T>
{
  /**
   * Each findRequiredView call fails when its id is missing from source, and castView fails when
   * the view is not the expected type. The quoted description names the field or method in that
   * failure message.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    target.imgLabel = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_img_label, "field 'imgLabel'"), R.id.iv_img_label, "field 'imgLabel'");
    target.imgLocation = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_img_location, "field 'imgLocation'"), R.id.iv_img_location, "field 'imgLocation'");
    target.transferOutAccountName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.transferOutAccountName, "field 'transferOutAccountName'"), R.id.transferOutAccountName, "field 'transferOutAccountName'"));
    target.transferInAccountName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.transferInAccountName, "field 'transferInAccountName'"), R.id.transferInAccountName, "field 'transferInAccountName'"));
    target.transfer_out_account = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.transfer_out_account, "field 'transfer_out_account'"), R.id.transfer_out_account, "field 'transfer_out_account'"));
    target.transfer_in_account = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.transfer_in_account, "field 'transfer_in_account'"), R.id.transfer_in_account, "field 'transfer_in_account'"));
    target.money = ((KeyboardEditText)finder.castView((View)finder.findRequiredView(source, R.id.money, "field 'money'"), R.id.money, "field 'money'"));
    target.keyboardView = ((CustomKeyboardView)finder.castView((View)finder.findRequiredView(source, R.id.keyboardView, "field 'keyboardView'"), R.id.keyboardView, "field 'keyboardView'"));
    // The remark view is fetched once and used both as the mRemarkView field and as the click
    // source, so the field and the listener always refer to the same view.
    View remarkView = (View)finder.findRequiredView(source, R.id.add_remark, "field 'mRemarkView' and method 'addRemark'");
    target.mRemarkView = ((TextView)finder.castView(remarkView, R.id.add_remark, "field 'mRemarkView'"));
    // DebouncingOnClickListener ignores repeat clicks until the main thread has run again after
    // the first, so a quick double tap calls the handler once.
    remarkView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.openTagsActivity();
      }
    });
    View dateView = (View)finder.findRequiredView(source, R.id.transfer_date, "field 'mDateView' and method 'addDataLayout'");
    target.mDateView = ((TextView)finder.castView(dateView, R.id.transfer_date, "field 'mDateView'"));
    dateView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.openDatePicker();
      }
    });
    ((View)finder.findRequiredView(source, R.id.back, "method 'back'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onBackClick();
      }
    });
    ((View)finder.findRequiredView(source, R.id.transferOut, "method 'transferOut'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onTransferOutClick();
      }
    });
    ((View)finder.findRequiredView(source, R.id.transferIn, "method 'transferIn'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onTransferInClick();
      }
    });
    ((View)finder.findRequiredView(source, R.id.transfer_middle_change, "method 'changeAccount'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.swapAccounts();
      }
    });
  }

  /**
   * Clears only the fields set by inject; the click listeners stay attached to their views.
   */
  public void reset(T target)
  {
    target.imgLabel = null;
    target.imgLocation = null;
    target.transferOutAccountName = null;
    target.transferInAccountName = null;
    target.transfer_out_account = null;
    target.transfer_in_account = null;
    target.money = null;
    target.keyboardView = null;
    target.mRemarkView = null;
    target.mDateView = null;
  }
}
