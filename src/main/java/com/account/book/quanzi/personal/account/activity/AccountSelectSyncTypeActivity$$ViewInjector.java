/*
 * Binds the top image of AccountSelectSyncTypeActivity to mIvTop. It also attaches debounced click
 * listeners that forward the back, account-sync and manual-add rows to onBackClick,
 * onAccountSyncClick and onAddAccountClick. Only mIvTop is a field, so reset has a single
 * reference to clear.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class AccountSelectSyncTypeActivity$$ViewInjector<T extends AccountSelectSyncTypeActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Fails at inject time with the quoted description if the layout lacks ivTop or that view
        // is not an ImageView.
        target.mIvTop = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivTop, "field 'mIvTop'"), R.id.ivTop, "field 'mIvTop'");
        ((View) finder.findRequiredView(source, R.id.back, "method 'back'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_account_sync, "method 'accountSync'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAccountSyncClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_add_hand, "method 'addAccount'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddAccountClick();
            }
        });
    }

    public void reset(T target) {
        target.mIvTop = null;
    }
}
