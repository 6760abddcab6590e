/*
 * Wires AccountMapShareActivity's view fields and click handlers to its layout. inject looks up
 * each id in source through the finder, casts the view into the named field of target, and
 * attaches listeners that call the activity's handler methods. reset nulls those fields again.
 * inject must run after the activity's content view is set, and the fields are null before inject
 * and after reset.
 */
package com.account.book.quanzi.personal.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

/**
 * Binds the fields and click methods of AccountMapShareActivity. Every view is required, so a
 * layout missing any of these ids fails at inject time.
 */
public class AccountMapShareActivity$$ViewInjector<T extends AccountMapShareActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener must be attached right after its
        // own view is found and before the next lookup overwrites it.
        View view;
        // The description string is only used in the error message when the id is missing.
        view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onCloseClick'");
        // castView converts the view to the field's type and fails with the given description when
        // the view is of another type.
        target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
        // DebouncingOnClickListener ignores a second click until the first one has been handled,
        // so a fast double tap calls onCloseClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                // target is captured as final and the method runs on it at click time, not at
                // inject time.
                target.onCloseClick();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent'");
        target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
        view = finder.findRequiredView(source, R.id.rl_statistics, "field 'mRlStatistics'");
        target.mRlStatistics = finder.castView(view, R.id.rl_statistics, "field 'mRlStatistics'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
        target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
        target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
        view = finder.findRequiredView(source, R.id.tv_income, "field 'mTvIncome'");
        target.mTvIncome = finder.castView(view, R.id.tv_income, "field 'mTvIncome'");
        view = finder.findRequiredView(source, R.id.tv_expense, "field 'mTvExpense'");
        target.mTvExpense = finder.castView(view, R.id.tv_expense, "field 'mTvExpense'");
        view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
        target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
        view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare'");
        target.rlShare = finder.castView(view, R.id.rl_share, "field 'rlShare'");
        // Each share button sets the share type and asks the map for its screenshot.
        view = finder.findRequiredView(source, R.id.rl_weixin_share, "method 'onWeixinShareClick'");
        // The share views have no fields, only listeners, which is why reset has nothing to clear
        // for them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onWeixinShareClick();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_friends_circle_share, "method 'onFriendsCircleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onFriendsCircleClick();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_weibo_share, "method 'onWeiboShareClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onWeiboShareClick();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only fields are cleared; the click listeners stay attached to their views.
        target.mIvClose = null;
        // After reset the activity holds no references to these views.
        target.mRlContent = null;
        target.mRlStatistics = null;
        target.mTvLocation = null;
        target.mTvCount = null;
        target.mTvIncome = null;
        target.mTvExpense = null;
        target.rlTop = null;
        target.rlShare = null;
    }
}
