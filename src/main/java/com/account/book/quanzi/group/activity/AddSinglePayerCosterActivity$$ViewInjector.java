/*
 * Binds the single-choice screen's member list and back icon to their layout views by id, and
 * nulls both in reset. A missing id or a view of another type makes the lookup fail with the
 * quoted field description.
 */
package com.account.book.quanzi.group.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class AddSinglePayerCosterActivity$$ViewInjector<T extends AddSinglePayerCosterActivity> implements
        ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview,
                "field 'listView'"), R.id.listview, "field 'listView'");
        target.mBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'mBack'"),
                R.id.back, "field 'mBack'");
    }

    public void reset(T target) {
        target.listView = null;
        target.mBack = null;
    }
}
