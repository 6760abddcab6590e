/*
 * Binds the login dialog's cancel, phone_login and weixin_login views to its cancel, phoneLogin
 * and weixinLogin methods. Each listener is a ButterKnife debouncing listener, so rapid repeat
 * taps fire the target method only once.
 */
package com.account.book.quanzi.tourist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class LoginDialog$$ViewInjector<T extends com.account.book.quanzi.tourist.LoginDialog> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the source, so the layout must contain
        // all three buttons.
        view = (View) finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.phone_login, "method 'phoneLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.phoneLogin();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.weixin_login, "method 'weixinLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weixinLogin();
            }
        });
    }

    /**
     * Only click listeners are bound here, never fields, so there is nothing to clear.
     */
    @Override
    public void reset(T target) {
    }
}
