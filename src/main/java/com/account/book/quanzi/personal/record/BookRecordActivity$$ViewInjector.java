/*
 * Binds the record screen's views to the activity's fields and connects its click handlers, all in
 * one inject pass over the inflated layout. Each lookup goes through the Finder's
 * findRequiredView, so a missing id stops binding with an error that names the field or method.
 * castView then checks the view against the field's type. The click handlers are
 * DebouncingOnClickListener instances that call straight into the activity. reset clears only the
 * field references and leaves the listeners on the views.
 */
package com.account.book.quanzi.personal.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.views.CustomRadioGroup;

public class BookRecordActivity$$ViewInjector<T extends  BookRecordActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string is used only in the error raised when the id is missing or the
        // view has the wrong type. It need not match the name of the method that is actually
        // called.
        target.mRecyclerView = finder.castView(finder.<View>findRequiredView(source, R.id.id_recyclerview_horizontal, "field 'mRecyclerView'"), R.id.id_recyclerview_horizontal, "field 'mRecyclerView'");

        // mCancel is declared as a plain View, so there is no castView step.
        target.mCancel = finder.<View>findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");

        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // debounced, so a quick double tap calls onCancel once.
        target.mCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancel();
            }
        });

        // The activity later sets a touch listener on this label that returns true. That listener
        // consumes touches before this click listener can run, and it calls openTags itself on
        // release.
        target.mTextView_addRemark = finder.castView(finder.<View>findRequiredView(source, R.id.add_remark, "field 'mTextView_addRemark' and method 'addRemark'"), R.id.add_remark, "field 'mTextView_addRemark'");
        target.mTextView_addRemark.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openTags();
            }
        });

        target.mAddData = finder.castView(finder.<View>findRequiredView(source, R.id.add_data, "field 'mAddData'"), R.id.add_data, "field 'mAddData'");

        target.mAddAccountLayout = finder.<View>findRequiredView(source, R.id.add_account_layout, "field 'mAddAccountLayout' and method 'addAccountLayout'");
        target.mAddAccountLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showAccountPicker();
            }
        });

        target.mAccountImage = finder.castView(finder.<View>findRequiredView(source, R.id.account_image, "field 'mAccountImage'"), R.id.account_image, "field 'mAccountImage'");

        target.mAccountName = finder.castView(finder.<View>findRequiredView(source, R.id.accountName, "field 'mAccountName'"), R.id.accountName, "field 'mAccountName'");

        target.mAddDataLayout = finder.<View>findRequiredView(source, R.id.add_data_layout, "field 'mAddDataLayout' and method 'addDataLayout'");
        target.mAddDataLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showDatePicker();
            }
        });

        target.mRecordTransferContentView = finder.castView(finder.<View>findRequiredView(source, R.id.transfer, "field 'mRecordTransferContentView'"), R.id.transfer, "field 'mRecordTransferContentView'");

        target.mRecordLayout = finder.castView(finder.<View>findRequiredView(source, R.id.record, "field 'mRecordLayout'"), R.id.record, "field 'mRecordLayout'");
        target.mIncomeExpenseRadioGroup = finder.castView(finder.<View>findRequiredView(source, R.id.income_expense_radio_group, "field 'mIncomeExpenseRadioGroup'"), R.id.income_expense_radio_group, "field 'mIncomeExpenseRadioGroup'");
        target.mTransferRadioGroup = finder.castView(finder.<View>findRequiredView(source, R.id.transfer_radio_group, "field 'mTransferRadioGroup'"), R.id.transfer_radio_group, "field 'mTransferRadioGroup'");

        target.mCustomKeyboardView = finder.castView(finder.<View>findRequiredView(source, R.id.keyboardView, "field 'mCustomKeyboardView'"), R.id.keyboardView, "field 'mCustomKeyboardView'");

        target.fast_bar = finder.<View>findRequiredView(source, R.id.fast_bar, "field 'fast_bar'");

        target.imgLabel = finder.castView(finder.<View>findRequiredView(source, R.id.iv_img_label, "field 'imgLabel'"), R.id.iv_img_label, "field 'imgLabel'");

        target.imgLocation = finder.castView(finder.<View>findRequiredView(source, R.id.iv_img_location, "field 'imgLocation'"), R.id.iv_img_location, "field 'imgLocation'");

        // A button bound only for a method keeps no field reference, so reset has nothing to clear
        // for it.
        finder.<View>findRequiredView(source, R.id.complete, "method 'complete'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.save();
            }
        });

        finder.<View>findRequiredView(source, R.id.rl_fast_tag_setting, "method 'fastSetting'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openFastSettings();
            }
        });

        // Both amount handlers go through the activity's handler, which opens the custom keyboard
        // on the matching amount field.
        finder.<View>findRequiredView(source, R.id.cost, "method 'costClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.costClick();
            }
        });

        finder.<View>findRequiredView(source, R.id.transferCost, "method 'transferCostClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.transferCostClick();
            }
        });
    }

    /**
     * Nulls each field that inject set, so the activity no longer holds the views. Listeners
     * already set on the views stay in place.
     */
    @Override
    public void reset(T target) {
        target.mRecyclerView = null;
        target.mCancel = null;
        target.mTextView_addRemark = null;
        target.mAddData = null;
        target.mAddAccountLayout = null;
        target.mAccountImage = null;
        target.mAccountName = null;
        target.mAddDataLayout = null;
        target.mRecordTransferContentView = null;
        target.mRecordLayout = null;
        target.mIncomeExpenseRadioGroup = null;
        target.mTransferRadioGroup = null;
        target.mCustomKeyboardView = null;
        target.fast_bar = null;
        target.imgLabel = null;
        target.imgLocation = null;
    }
}
