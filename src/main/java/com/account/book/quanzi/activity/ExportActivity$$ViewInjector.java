/*
 * Binds the four views of the export screen to ExportActivity's fields. inject looks up each id in
 * source through the finder and stores the result on the target, casting only the email box to
 * AutoCompleteTextView. reset sets the same four fields back to null. The activity calls
 * ButterKnife.inject in onCreate, which runs inject before any listener is attached to these
 * views.
 */
package com.account.book.quanzi.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

/**
 * Automatic generate code by ButterKnife.
 */
public class ExportActivity$$ViewInjector<T extends com.account.book.quanzi.activity.ExportActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.email_send, "field 'mEmailSend'");
    target.mEmailSend = view;
    view = finder.findRequiredView(source, R.id.email_text, "field 'mEditText'");
    target.mEditText = finder.<AutoCompleteTextView>castView(view, R.id.email_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = view;
  }

  @Override public void reset(T target) {
    target.mBack = null;
    target.mEmailSend = null;
    target.mEditText = null;
    target.mProgressBar = null;
  }
}
