/*
 * Connects the unbind-WeChat layout to UnBindWeixinActivity: inject finds the back button, WeChat
 * label, unbind button and progress bar by id and stores them in the activity's fields. reset sets
 * those four fields back to null.
 */
package com.account.book.quanzi.activity;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class UnBindWeixinActivity$$ViewInjector<T extends UnBindWeixinActivity>
        implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mBack = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        // castView checks the found view against the TextView field type, and names the field in
        // its error.
        target.mWeixin = finder.castView(finder.findRequiredView(source, R.id.weixin, "field 'mWeixin'"), R.id.weixin, "field 'mWeixin'");
        target.mUnbind = finder.castView(finder.findRequiredView(source, R.id.unbind, "field 'mUnbind'"), R.id.unbind, "field 'mUnbind'");
        target.mProgressBar = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    }

    @Override public void reset(T target) {
        target.mBack = null;
        target.mWeixin = null;
        target.mUnbind = null;
        target.mProgressBar = null;
    }
}
