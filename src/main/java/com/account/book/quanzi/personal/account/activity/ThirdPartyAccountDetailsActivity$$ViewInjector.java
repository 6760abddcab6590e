/*
 * Binds the activity's view fields and click handlers with ButterKnife. inject finds each required
 * view in source by its resource id, casts it to the field's type and stores it on target. It also
 * attaches debounced click listeners to the setting and back views. reset later clears the stored
 * fields.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.XCRecyclerView;
import com.account.book.quanzi.views.AutoAdjustSizeTextView;

public class ThirdPartyAccountDetailsActivity$$ViewInjector<T extends ThirdPartyAccountDetailsActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The setting view is looked up once and used both for the mSettingText field and for the
		// click listener; the description string names both, so a missing view reports which
		// binding failed.
		view = finder.findRequiredView(source, R.id.setting,
				"field 'mSettingText' and method 'setting'");
		target.mSettingText = finder.castView(view, R.id.setting,
				"field 'mSettingText'");
		// Taps go to openAccountSettings; the debouncing listener drops repeat clicks that arrive
		// in quick succession.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.openAccountSettings();
			}
		});
		target.mAccountNameText = finder.castView(
				(View) finder.findRequiredView(source, R.id.account_name,
						"field 'mAccountNameText'"), R.id.account_name,
				"field 'mAccountNameText'");
		target.mNormalBalance = finder.castView(
				(View) finder.findRequiredView(source, R.id.balance,
						"field 'mNormalBalance'"), R.id.balance,
				"field 'mNormalBalance'");
		target.mYesterdayEarn = finder.castView(
				(View) finder.findRequiredView(source, R.id.yesterday_earn,
						"field 'mYesterdayEarn'"), R.id.yesterday_earn,
				"field 'mYesterdayEarn'");
		target.mInvestMoney = finder.castView(
				(View) finder.findRequiredView(source, R.id.invest_money,
						"field 'mInvestMoney'"), R.id.invest_money,
				"field 'mInvestMoney'");
		target.mNoInvestMoney = finder.castView(
				(View) finder.findRequiredView(source, R.id.no_invest_money,
						"field 'mNoInvestMoney'"), R.id.no_invest_money,
				"field 'mNoInvestMoney'");
		// No castView here because mNoDataLayout is declared as a plain View.
		target.mNoDataLayout = finder.findRequiredView(source,
				R.id.no_data_layout, "field 'mNoDataLayout'");
		target.mSyncDetailRecyclerView = finder.castView((View) finder
				.findRequiredView(source, R.id.sync_detail_list_view,
						"field 'mSyncDetailRecyclerView'"),
				R.id.sync_detail_list_view, "field 'mSyncDetailRecyclerView'");
		// The back view is found only for its click listener, which calls goHome; no field keeps
		// it.
		view = finder.findRequiredView(source, R.id.back, "method 'back'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.goHome();
			}
		});
	}

	@Override
	public void reset(T target) {
		// Only the fields are nulled; the listeners attached in inject stay on the views.
		target.mSettingText = null;
		target.mAccountNameText = null;
		target.mNormalBalance = null;
		target.mYesterdayEarn = null;
		target.mInvestMoney = null;
		target.mNoInvestMoney = null;
		target.mNoDataLayout = null;
		target.mSyncDetailRecyclerView = null;
	}
}
