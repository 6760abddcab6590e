/*
 * Binds the views of the account-creation layout to the fields of AccountCompleteActivity by
 * resource id, and routes the commit and back buttons to onCommitClick and onBackClick through
 * debounced click listeners. Each lookup uses findRequiredView, so the activity's fields only get
 * filled when every id exists in the inflated layout; reset later drops the references again.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.personal.views.DetailEditText;
import com.account.book.quanzi.personal.views.DetailKeyBoardEditText;

public class AccountCompleteActivity$$ViewInjector<T extends com.account.book.quanzi.personal.account.activity.AccountCompleteActivity> implements ButterKnife.Injector<T> {
  /**
   * The string passed with each lookup names the field or method being bound, so a failed lookup
   * or cast reports which binding broke.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The commit view is looked up once into the shared local so the same instance both fills
    // mCommit and gets the click listener below.
    view = (View) finder.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'commit'");
    target.mCommit = (TextView) finder.castView(view, R.id.commit, "field 'mCommit'");
    // DebouncingOnClickListener swallows a second tap that arrives before the first click has been
    // handled, so one burst of taps triggers onCommitClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCommitClick();
        }
      });
    target.mEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.hint, "field 'mEditText'"), R.id.hint, "field 'mEditText'");
    target.mSubHeadIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sub_head_icon, "field 'mSubHeadIcon'"), R.id.sub_head_icon, "field 'mSubHeadIcon'");
    target.mSubHeadName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sub_head_name, "field 'mSubHeadName'"), R.id.sub_head_name, "field 'mSubHeadName'");
    target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'"), R.id.scrollview, "field 'scrollView'");
    // Container views are kept as plain View, so no castView call is needed; only their visibility
    // is changed by the activity.
    target.mHeadLayout = (View) finder.findRequiredView(source, R.id.head_layout, "field 'mHeadLayout'");
    target.mAccountTextName = (DetailEditText) finder.castView((View) finder.findRequiredView(source, R.id.account_text_name, "field 'mAccountTextName'"), R.id.account_text_name, "field 'mAccountTextName'");
    target.mAccountBalance = (DetailKeyBoardEditText) finder.castView((View) finder.findRequiredView(source, R.id.balance, "field 'mAccountBalance'"), R.id.balance, "field 'mAccountBalance'");
    target.mCreditView = (View) finder.findRequiredView(source, R.id.credit_view, "field 'mCreditView'");
    target.mCreditLimit = (DetailKeyBoardEditText) finder.castView((View) finder.findRequiredView(source, R.id.credit_limit, "field 'mCreditLimit'"), R.id.credit_limit, "field 'mCreditLimit'");
    target.mBankNumberView = (View) finder.findRequiredView(source, R.id.banknumber_view, "field 'mBankNumberView'");
    target.mBankNumber = (DetailEditText) finder.castView((View) finder.findRequiredView(source, R.id.banknumber, "field 'mBankNumber'"), R.id.banknumber, "field 'mBankNumber'");
    target.mRemark = (DetailEditText) finder.castView((View) finder.findRequiredView(source, R.id.remark, "field 'mRemark'"), R.id.remark, "field 'mRemark'");
    target.mKeyboardView = (CustomKeyboardView) finder.castView((View) finder.findRequiredView(source, R.id.keyboardView, "field 'mKeyboardView'"), R.id.keyboardView, "field 'mKeyboardView'");
    target.mIvAd = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ad, "field 'mIvAd'"), R.id.iv_ad, "field 'mIvAd'");
    // Back is bound only to a method, with no field, so reset below has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
  }

  /**
   * Only the view references are nulled; the click listeners set in inject stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.mCommit = null;
    target.mEditText = null;
    target.mSubHeadIcon = null;
    target.mSubHeadName = null;
    target.scrollView = null;
    target.mHeadLayout = null;
    target.mAccountTextName = null;
    target.mAccountBalance = null;
    target.mCreditView = null;
    target.mCreditLimit = null;
    target.mBankNumberView = null;
    target.mBankNumber = null;
    target.mRemark = null;
    target.mKeyboardView = null;
    target.mIvAd = null;
  }
}
