/*
 * Binds AddAccountActivity's layout to its fields. inject resolves each required view by resource
 * id from source, casts it to the field's declared type and stores it on target. It also wires the
 * commit and back views to the activity's onCommitClick and onBackClick handlers. reset undoes the
 * field binding by nulling the same eleven fields. The activity calls ButterKnife.inject after
 * setContentView, so every id looked up here must exist in the inflated layout, or injection stops
 * at the first missing one. The assignments reach package-private fields, which is why this class
 * sits in the activity's package.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.personal.views.DetailEditText;
import com.account.book.quanzi.personal.views.DetailKeyBoardEditText;
import com.account.book.quanzi.personal.views.UpdateAccountItemView;
import com.account.book.quanzi.views.SlidButtonLayoutView;

public class AddAccountActivity$$ViewInjector<T extends AddAccountActivity> implements ButterKnife.Injector<T> {
    /**
     * Runs top to bottom, reusing the single view local. The quoted description strings only feed
     * the error message raised when a lookup or cast fails. mQuotaLayout and mPaymentDueDateLayout
     * are plain View fields, so they are assigned without a cast.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.accountName, "field 'mAccountName'");
        target.mAccountName = (DetailEditText) finder.castView(view, R.id.accountName, "field 'mAccountName'");
        view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
        target.mRemark = (DetailEditText) finder.castView(view, R.id.remark, "field 'mRemark'");
        view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
        target.mBalance = (DetailKeyBoardEditText) finder.castView(view, R.id.balance, "field 'mBalance'");
        view = finder.findRequiredView(source, R.id.quota, "field 'mQuota'");
        target.mQuota = (DetailKeyBoardEditText) finder.castView(view, R.id.quota, "field 'mQuota'");
        view = finder.findRequiredView(source, R.id.quota_layout, "field 'mQuotaLayout'");
        target.mQuotaLayout = view;
        view = finder.findRequiredView(source, R.id.payment_due_date_layout, "field 'mPaymentDueDateLayout'");
        target.mPaymentDueDateLayout = view;
        view = finder.findRequiredView(source, R.id.payment_due_date, "field 'mPaymentDueDateView'");
        target.mPaymentDueDateView = (UpdateAccountItemView) finder.castView(view, R.id.payment_due_date, "field 'mPaymentDueDateView'");
        view = finder.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'commit'");
        target.mCommit = (TextView) finder.castView(view, R.id.commit, "field 'mCommit'");
        // The commit view is both stored and given a click listener. The debouncing wrapper drops
        // clicks that arrive in quick succession, so rapid repeated taps do not each run
        // onCommitClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onCommitClick();
            }
        });
        view = finder.findRequiredView(source, R.id.hint, "field 'mEditText'");
        target.mEditText = (EditText) finder.castView(view, R.id.hint, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.counted, "field 'mCountedView'");
        target.mCountedView = (SlidButtonLayoutView) finder.castView(view, R.id.counted, "field 'mCountedView'");
        view = finder.findRequiredView(source, R.id.keyboardView, "field 'keyboardView'");
        target.keyboardView = (CustomKeyboardView) finder.castView(view, R.id.keyboardView, "field 'keyboardView'");
        // The back view is looked up only to attach its click handler and is not stored on any
        // field.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    /**
     * Clears only the view fields. The click listeners set in inject stay attached to their views,
     * and countedButton, which the activity fills itself, is not touched.
     */
    @Override public void reset(T target) {
        target.mAccountName = null;
        target.mRemark = null;
        target.mBalance = null;
        target.mQuota = null;
        target.mQuotaLayout = null;
        target.mPaymentDueDateLayout = null;
        target.mPaymentDueDateView = null;
        target.mCommit = null;
        target.mEditText = null;
        target.mCountedView = null;
        target.keyboardView = null;
    }
}
