/*
 * Binds the four views of AddMemberByOtherGroupActivity by resource id. inject finds each required
 * view in the source and casts it into the matching target field, and reset sets those same four
 * fields back to null. inject has to run before the activity reads any of these fields.
 */
package com.account.book.quanzi.group.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class AddMemberByOtherGroupActivity$$ViewInjector<T extends AddMemberByOtherGroupActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.commit, "field 'mCommit'");
    target.mCommit = finder.castView(view, R.id.commit, "field 'mCommit'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.no_members, "field 'mNoMembers'");
    target.mNoMembers = finder.castView(view, R.id.no_members, "field 'mNoMembers'");
  }

  /**
   * Clears exactly the fields that inject filled, so the activity no longer holds the views.
   */
  @Override public void reset(T target) {
    target.mBack = null;
    target.mCommit = null;
    target.mListView = null;
    target.mNoMembers = null;
  }
}
