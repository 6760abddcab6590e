/*
 * Binds the account settings screen's views to the fields of an AccountSettingActivity and wires
 * its click handlers, using ButterKnife's Finder to look up each id in the given source. Views
 * that only fill a field are looked up and type-checked. Views that also have a handler are looked
 * up once, stored in their field, and given a debouncing click listener that calls back into the
 * target. The back, account_name_layout and banknumber_layout ids get a listener but no field.
 * reset nulls the same 29 fields that inject assigns, and the listeners stay attached to the
 * views.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.CustomRadioGroup;
import com.account.book.quanzi.views.SlidButtonLayoutView;

/**
 * Generic over T so a subclass of AccountSettingActivity can reuse this binding. Fields are
 * assigned directly, so the target's bound fields must stay non-private and in this package.
 */
public class AccountSettingActivity$$ViewInjector<T extends AccountSettingActivity> implements ButterKnife.Injector<T> {

    /**
     * source is the object the views are searched in. findRequiredView throws an exception whose
     * message includes the description string when the id is not in the inflated layout, so every
     * id below must exist in the layout the target uses.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Scratch variables reused for each view that gets a listener; view1 always holds the same
        // reference as view.
        View view;
        View view1;
        // castView checks that the found view has the field's type and fails with the field
        // description if it does not.
        target.mSubHeadSubIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sub_icon, "field 'mSubHeadSubIcon'"), R.id.sub_icon, "field 'mSubHeadSubIcon'");
        target.mSubName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sub_name, "field 'mSubName'"), R.id.sub_name, "field 'mSubName'");
        // No castView here because the field is a plain View.
        target.mSubHeadView = (View) finder.findRequiredView(source, R.id.sub_head_layout, "field 'mSubHeadView'");
        target.mCounted = (CustomRadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.counted, "field 'mCounted'"), R.id.counted, "field 'mCounted'");
        // The description names both the field and the handler, so a missing view reports both.
        view = (View) finder.findRequiredView(source, R.id.sub_name_layout, "field 'mSubNameView' and method 'changeSubtype'");
        target.mSubNameView = view;
        view1 = view;
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on
        // the main thread, so a fast double tap runs the handler once; target is final so the
        // anonymous class can capture it.
        view1.setOnClickListener(new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View p0) {
                        // changeSubtype decides for itself whether to navigate, based on the
                        // account type and subtype.
                        target.changeSubtype();
                    }
                });
        target.mAccountTypeView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.account_type, "field 'mAccountTypeView'"), R.id.account_type, "field 'mAccountTypeView'");
        target.mBankNumberView = (View) finder.findRequiredView(source, R.id.bank_number_layout, "field 'mBankNumberView'");
        target.mBankNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bank_number, "field 'mBankNumber'"), R.id.bank_number, "field 'mBankNumber'");
        target.mAccountNameView = (View) finder.findRequiredView(source, R.id.account_name_view, "field 'mAccountNameView'");
        target.mAccountName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.account_name, "field 'mAccountName'"), R.id.account_name, "field 'mAccountName'");
        view = (View) finder.findRequiredView(source, R.id.remark_view, "field 'mRemarkView' and method 'updateRemark'");
        target.mRemarkView = view;
        view1 = view;
        view1.setOnClickListener(new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View p0) {
                        target.onRemarkClick();
                    }
                });
        target.mRemark = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remark, "field 'mRemark'"), R.id.remark, "field 'mRemark'");
        // Balance and credit rows pass their clicks on to handlers that open a separate balance
        // editing screen.
        view = (View) finder.findRequiredView(source, R.id.balance_view, "field 'mBalanceView' and method 'balance_view'");
        target.mBalanceView = view;
        view1 = view;
        view1.setOnClickListener(new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View p0) {
                        target.onBalanceClick();
                    }
                });
        target.mBalance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.balance, "field 'mBalance'"), R.id.balance, "field 'mBalance'");
        target.mBalanceText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.balance_text, "field 'mBalanceText'"), R.id.balance_text, "field 'mBalanceText'");
        view = (View) finder.findRequiredView(source, R.id.credit_limit_view, "field 'mCreditLimitView' and method 'credit_limit_view'");
        target.mCreditLimitView = view;
        view1 = view;
        view1.setOnClickListener(new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View p0) {
                        target.onCreditLimitClick();
                    }
                });
        target.mCreditLimit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.credit_limit, "field 'mCreditLimit'"), R.id.credit_limit, "field 'mCreditLimit'");
        view = (View) finder.findRequiredView(source, R.id.credit_consume_view, "field 'mCreditConsumeView' and method 'credit_consume_view'");
        target.mCreditConsumeView = view;
        view1 = view;
        view1.setOnClickListener(new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View p0) {
                        target.onCreditConsumeClick();
                    }
                });
        target.mCreditConsume = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.credit_consume, "field 'mCreditConsume'"), R.id.credit_consume, "field 'mCreditConsume'");
        target.mCreditBalanceView = (View) finder.findRequiredView(source, R.id.credit_balance_view, "field 'mCreditBalanceView'");
        target.mCreditRefundView = (View) finder.findRequiredView(source, R.id.credit_refund_view, "field 'mCreditRefundView'");
        // The field name mCeditRefundTimeView is used as declared in the activity.
        view = (View) finder.findRequiredView(source, R.id.credit_refund_time_view, "field 'mCeditRefundTimeView' and method 'credit_refund_time_view'");
        target.mCeditRefundTimeView = view;
        view1 = view;
        view1.setOnClickListener(new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View p0) {
                        target.onCreditRefundTimeClick();
                    }
                });
        target.mCreditRefundTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.credit_refund_time, "field 'mCreditRefundTime'"), R.id.credit_refund_time, "field 'mCreditRefundTime'");
        // Cast to the custom slide button layout so the activity can set its state and change
        // listener.
        target.mCreditPayRemindSlideButton = (SlidButtonLayoutView) finder.castView((View) finder.findRequiredView(source, R.id.slidbutton_refund_remind, "field 'mCreditPayRemindSlideButton'"), R.id.slidbutton_refund_remind, "field 'mCreditPayRemindSlideButton'");
        // This view is both a field and a click target, so the one lookup result is passed
        // straight to castView instead of being searched for twice.
        view = (View) finder.findRequiredView(source, R.id.delete_account, "field 'mDeleteAccount' and method 'deleteAccount'");
        target.mDeleteAccount = (TextView) finder.castView(view, R.id.delete_account, "field 'mDeleteAccount'");
        view1 = view;
        view1.setOnClickListener(new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View p0) {
                        target.onDeleteAccountClick();
                    }
                });
        // Arrow views are stored only so the activity can hide them for account types whose
        // subtype cannot be changed.
        target.mSettingRightArrowSubname = (View) finder.findRequiredView(source, R.id.setting_right_arrow_subname, "field 'mSettingRightArrowSubname'");
        target.mSettingRightArrowRemark = (View) finder.findRequiredView(source, R.id.setting_right_arrow_remark, "field 'mSettingRightArrowRemark'");
        target.mSubNameArrow = (View) finder.findRequiredView(source, R.id.sub_name_arrow, "field 'mSubNameArrow'");
        target.mBlankFlowerLimit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.blank_flower_limit, "field 'mBlankFlowerLimit'"), R.id.blank_flower_limit, "field 'mBlankFlowerLimit'");
        // Binding for a handler only: the found view is never stored on the target.
        view = (View) finder.findRequiredView(source, R.id.back, "method 'back'");
        view1 = view;
        view1.setOnClickListener(new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View p0) {
                        target.onBackClick();
                    }
                });
        // Name editing is triggered from account_name_layout, while the text itself lives in
        // mAccountName and its row in mAccountNameView.
        view = (View) finder.findRequiredView(source, R.id.account_name_layout, "method 'updateAccountName'");
        view1 = view;
        view1.setOnClickListener(new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View p0) {
                        target.onAccountNameClick();
                    }
                });
        // The card number dialog opens from banknumber_layout, a different id from
        // bank_number_layout, which is the row the activity shows or hides.
        view = (View) finder.findRequiredView(source, R.id.banknumber_layout, "method 'updateBankNumber'");
        view1 = view;
        view1.setOnClickListener(new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View p0) {
                        target.onBankNumberClick();
                    }
                });
    }

    /**
     * Clears only the view references so the target no longer holds them; views with a handler but
     * no field are not touched.
     */
    @Override
    public void reset(T target) {
        target.mSubHeadSubIcon = null;
        target.mSubName = null;
        target.mSubHeadView = null;
        target.mCounted = null;
        target.mSubNameView = null;
        target.mAccountTypeView = null;
        target.mBankNumberView = null;
        target.mBankNumber = null;
        target.mAccountNameView = null;
        target.mAccountName = null;
        target.mRemarkView = null;
        target.mRemark = null;
        target.mBalanceView = null;
        target.mBalance = null;
        target.mBalanceText = null;
        target.mCreditLimitView = null;
        target.mCreditLimit = null;
        target.mCreditConsumeView = null;
        target.mCreditConsume = null;
        target.mCreditBalanceView = null;
        target.mCreditRefundView = null;
        target.mCeditRefundTimeView = null;
        target.mCreditRefundTime = null;
        target.mCreditPayRemindSlideButton = null;
        target.mDeleteAccount = null;
        target.mSettingRightArrowSubname = null;
        target.mSettingRightArrowRemark = null;
        target.mSubNameArrow = null;
        target.mBlankFlowerLimit = null;
    }
}
