/*
 * Connects the six views of an account row to the fields of MyAccountAdapter.MyHolder when the
 * holder is built, and releases them in reset.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class MyAccountAdapter$MyHolder$$ViewInjector<T extends MyAccountAdapter.MyHolder> implements ButterKnife.Injector<T> {
	/**
	 * Lookups run in field order and each one is required, so a row layout missing any of the six
	 * ids throws at the first missing one and leaves the later fields unset.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.accountIcon, "field 'accountIcon'");
		target.accountIcon = finder.castView(view, R.id.accountIcon, "field 'accountIcon'");
		view = finder.findRequiredView(source, R.id.accountName, "field 'accountName'");
		target.accountName = finder.castView(view, R.id.accountName, "field 'accountName'");
		view = finder.findRequiredView(source, R.id.accountRemark, "field 'accountRemark'");
		target.accountRemark = finder.castView(view, R.id.accountRemark, "field 'accountRemark'");
		view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
		target.balance = finder.castView(view, R.id.balance, "field 'balance'");
		view = finder.findRequiredView(source, R.id.residueQuota, "field 'residueQuota'");
		target.residueQuota = finder.castView(view, R.id.residueQuota, "field 'residueQuota'");
		view = finder.findRequiredView(source, R.id.third_party, "field 'thirdParty'");
		target.thirdParty = finder.castView(view, R.id.third_party, "field 'thirdParty'");
	}

	/**
	 * Nulls every field that inject set, so the holder keeps no references into the row's views
	 * afterwards.
	 */
	@Override public void reset(T target) {
		target.accountIcon = null;
		target.accountName = null;
		target.accountRemark = null;
		target.balance = null;
		target.residueQuota = null;
		target.thirdParty = null;
	}
}
