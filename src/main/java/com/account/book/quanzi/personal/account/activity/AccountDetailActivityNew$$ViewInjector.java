/*
 * Binds AccountDetailActivityNew's layout views to its fields and wires its click handlers,
 * following ButterKnife's Injector contract. inject looks each id up in source through the Finder,
 * casts the view to the field's type and stores it. Four views act as both a field and a click
 * source, so each is looked up once and reused for both. Four more views get only a click handler.
 * reset later nulls the fifteen fields but leaves the listeners on the views.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

/**
 * T is bounded to the activity so that this class, in the same package, can reach its
 * package-private fields and handler methods.
 */
public class AccountDetailActivityNew$$ViewInjector<T extends AccountDetailActivityNew> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when source has no view with the id and puts the description
        // string into the error, so one missing view stops inject and leaves every later field
        // unset. castView casts to the target field's declared type.
        target.mTvAccountName = finder.castView((View) finder.findRequiredView(source, R.id.account_name, "field 'mTvAccountName'"), R.id.account_name, "field 'mTvAccountName'");
        target.mTvBalance = finder.castView((View) finder.findRequiredView(source, R.id.tv_balance, "field 'mTvBalance'"), R.id.tv_balance, "field 'mTvBalance'");
        target.mTvCreditQuota = finder.castView((View) finder.findRequiredView(source, R.id.tv_credit_quota, "field 'mTvCreditQuota'"), R.id.tv_credit_quota, "field 'mTvCreditQuota'");
        // One lookup feeds both the field and the listener, which keeps them on the same view
        // instance.
        View updateBalanceView = (View) finder.findRequiredView(source, R.id.tv_update_balance, "field 'mTvUpdateBalance' and method 'updateBalance'");
        target.mTvUpdateBalance = finder.castView(updateBalanceView, R.id.tv_update_balance, "field 'mTvUpdateBalance'");
        // DebouncingOnClickListener filters rapid repeated taps, so a double tap runs the handler
        // once. doClick only forwards to the activity method.
        updateBalanceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUpdateBalanceClick();
            }
        });
        View transferView = (View) finder.findRequiredView(source, R.id.tv_transfer, "field 'mTvTransfer' and method 'transfer'");
        target.mTvTransfer = finder.castView(transferView, R.id.tv_transfer, "field 'mTvTransfer'");
        transferView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTransferClick();
            }
        });
        target.mLineView = finder.castView((View) finder.findRequiredView(source, R.id.lineView, "field 'mLineView'"), R.id.lineView, "field 'mLineView'");
        target.mMonthLayout = finder.castView((View) finder.findRequiredView(source, R.id.monthLayout, "field 'mMonthLayout'"), R.id.monthLayout, "field 'mMonthLayout'");
        target.infoLayout = finder.castView((View) finder.findRequiredView(source, R.id.infoLayout, "field 'infoLayout'"), R.id.infoLayout, "field 'infoLayout'");
        target.tvInfoMonth = finder.castView((View) finder.findRequiredView(source, R.id.tv_info_month, "field 'tvInfoMonth'"), R.id.tv_info_month, "field 'tvInfoMonth'");
        target.tvInfoBalance = finder.castView((View) finder.findRequiredView(source, R.id.tv_info_balance, "field 'tvInfoBalance'"), R.id.tv_info_balance, "field 'tvInfoBalance'");
        target.tvInfoContrast = finder.castView((View) finder.findRequiredView(source, R.id.tv_info_contrast, "field 'tvInfoContrast'"), R.id.tv_info_contrast, "field 'tvInfoContrast'");
        target.mPaymentRemindLayout = finder.castView((View) finder.findRequiredView(source, R.id.payment_remind_layout, "field 'mPaymentRemindLayout'"), R.id.payment_remind_layout, "field 'mPaymentRemindLayout'");
        // The due-date view uses the same field-plus-listener pattern. Its click opens the day
        // picker through onPaymentDueDateClick.
        View paymentDueDateView = (View) finder.findRequiredView(source, R.id.payment_due_date, "field 'mPaymentDueDate' and method 'updatePaymentDueDate'");
        target.mPaymentDueDate = finder.castView(paymentDueDateView, R.id.payment_due_date, "field 'mPaymentDueDate'");
        paymentDueDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPaymentDueDateClick();
            }
        });
        target.mTvNoData = finder.castView((View) finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'"), R.id.tv_no_data, "field 'mTvNoData'");
        // The handler for this layout hides the layout itself, so the bound field and the click
        // source are the same view.
        View settingRemindView = (View) finder.findRequiredView(source, R.id.rl_setting_remind, "field 'rlSettingRemind' and method 'clickSettingRemind'");
        target.rlSettingRemind = finder.castView(settingRemindView, R.id.rl_setting_remind, "field 'rlSettingRemind'");
        settingRemindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSettingRemindCloseClick();
            }
        });
        // The back, settings and both reminder buttons have no field, so reset never touches them
        // and their handlers stay attached.
        View backView = finder.findRequiredView(source, R.id.back, "method 'clickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick();
            }
        });
        View settingView = finder.findRequiredView(source, R.id.setting, "method 'clickSetting'");
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSettingClick();
            }
        });
        // The close and open reminder buttons both lead to handlers that fade out the reminder
        // banner. Only the reminder flag they store differs.
        View closeRemindView = finder.findRequiredView(source, R.id.credit_close_remind, "method 'closePaymentRemind'");
        closeRemindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClosePaymentRemindClick();
            }
        });
        View openRemindView = finder.findRequiredView(source, R.id.credit_open_remind, "method 'openPaymentRemind'");
        openRemindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOpenPaymentRemindClick();
            }
        });
    }

    /**
     * Nulls the same fifteen fields that inject set, so the activity no longer holds those views.
     * The listeners that inject set are not removed here.
     */
    @Override
    public void reset(T target) {
        target.mTvAccountName = null;
        target.mTvBalance = null;
        target.mTvCreditQuota = null;
        target.mTvUpdateBalance = null;
        target.mTvTransfer = null;
        target.mLineView = null;
        target.mMonthLayout = null;
        target.infoLayout = null;
        target.tvInfoMonth = null;
        target.tvInfoBalance = null;
        target.tvInfoContrast = null;
        target.mPaymentRemindLayout = null;
        target.mPaymentDueDate = null;
        target.mTvNoData = null;
        target.rlSettingRemind = null;
    }
}
