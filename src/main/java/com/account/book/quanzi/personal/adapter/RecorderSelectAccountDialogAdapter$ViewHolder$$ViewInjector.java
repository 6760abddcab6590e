/*
 * Binds the five view fields of RecorderSelectAccountDialogAdapter.ViewHolder for ButterKnife.
 * inject looks each view up by id in the source and casts it to the field's type; reset clears the
 * fields again.
 */
package com.account.book.quanzi.personal.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class RecorderSelectAccountDialogAdapter$ViewHolder$$ViewInjector<T extends com.account.book.quanzi.personal.adapter.RecorderSelectAccountDialogAdapter.ViewHolder>
        implements
            ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView treats a missing id as an error. The quoted field name only labels that
        // error, and castView does the same for a view of the wrong type.
        view = finder.findRequiredView(source, R.id.accountIcon, "field 'accountIcon'");
        target.accountIcon = (ImageView) finder.castView(view, R.id.accountIcon, "field 'accountIcon'");
        view = finder.findRequiredView(source, R.id.accountName, "field 'accountName'");
        target.accountName = (TextView) finder.castView(view, R.id.accountName, "field 'accountName'");
        view = finder.findRequiredView(source, R.id.accountRemark, "field 'accountRemark'");
        target.accountRemark = (TextView) finder.castView(view, R.id.accountRemark, "field 'accountRemark'");
        view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
        target.balance = (TextView) finder.castView(view, R.id.balance, "field 'balance'");
        view = finder.findRequiredView(source, R.id.residueQuota, "field 'residueQuota'");
        target.residueQuota = (TextView) finder.castView(view, R.id.residueQuota, "field 'residueQuota'");
    }

    @Override
    public void reset(T target) {
        // Nulling each field drops the holder's references to the views found by inject.
        target.accountIcon = null;
        target.accountName = null;
        target.accountRemark = null;
        target.balance = null;
        target.residueQuota = null;
    }
}
