/*
 * Binds the settings screen's slide button to mShowLendButton and makes the back view call
 * onBackClick through a debouncing click listener; reset nulls the button field but leaves the
 * listener on the back view.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.SlidButton;

public class AccountSetting$$ViewInjector<T extends AccountSetting> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T t, Object source) {
        t.mShowLendButton = (SlidButton) finder.castView((View) finder.findRequiredView(source, R.id.showLend, "field 'mShowLendButton'"), R.id.showLend, "field 'mShowLendButton'");
        ((View) finder.findRequiredView(source, R.id.back, "method 'back'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onBackClick();
            }
        });
    }

    public void reset(T t) {
        t.mShowLendButton = null;
    }
}
