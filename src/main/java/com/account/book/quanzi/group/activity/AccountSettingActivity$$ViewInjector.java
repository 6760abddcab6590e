/*
 * Binds the four views of an AccountSettingActivity to its fields and clears them again;
 * ButterKnife.inject runs this binding for that activity.
 */
package com.account.book.quanzi.group.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

/**
 * inject looks up each id as a required view, so an id absent from the inflated layout fails
 * during binding rather than leaving a null field, and the quoted field names label those
 * failures; castView then casts each view to its field's type. reset sets the same four fields
 * back to null so the views can be released.
 */
public class AccountSettingActivity$$ViewInjector<T extends com.account.book.quanzi.group.activity.AccountSettingActivity> implements butterknife.ButterKnife.Injector<T> { public void inject(final ButterKnife.Finder finder, final T target, Object source) { View view; view = (View) finder.findRequiredView(source, R.id.back, "field 'mBack'" );target.mBack = finder.castView(view, R.id.back, "field 'mBack'");view = (View) finder.findRequiredView(source, R.id.select_all_member, "field 'mSelectAllMember'" );target.mSelectAllMember = finder.castView(view, R.id.select_all_member, "field 'mSelectAllMember'");view = (View) finder.findRequiredView(source, R.id.confirm_expense, "field 'mConfirmExpense'" );target.mConfirmExpense = finder.castView(view, R.id.confirm_expense, "field 'mConfirmExpense'");view = (View) finder.findRequiredView(source, R.id.show_finish_pager, "field 'mShowFinishPager'" );target.mShowFinishPager = finder.castView(view, R.id.show_finish_pager, "field 'mShowFinishPager'");  } public void reset(T target) { target.mBack = null;target.mSelectAllMember = null;target.mConfirmExpense = null;target.mShowFinishPager = null;  } }
